/*
 * Clears the responses on the fragment's getState() view model. This is the same step that the
 * false branches of ShowOrHideAction and BooleanResultHandler take.
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowPrimaryStateAction implements Function0<Unit> {
    public final ReportUnrecognizedBikeFragment owner;

    public ShowPrimaryStateAction(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.owner = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.owner.getState().clearResponses();
        return Unit.INSTANCE;
    }
}
