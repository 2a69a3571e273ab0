/*
 * Routes a boolean result to the owning fragment: true calls maybeRequestReview, and false clears
 * the responses on the UnrecognizedBikeViewModel returned by getState().
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanResultHandler implements Function1 {
    public final ReportUnrecognizedBikeFragment owner;

    public BooleanResultHandler(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.owner = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A null argument throws when it is unboxed.
        if (((Boolean) obj).booleanValue()) {
            this.owner.maybeRequestReview();
        } else {
            this.owner.getState().clearResponses();
        }
        return Unit.INSTANCE;
    }
}
