/*
 * Chooses from the flag fixed at construction. True calls exitReport on the fragment, and false
 * clears the responses on its getState() view model. The choice never changes after creation.
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowOrHideAction implements Function0<Unit> {
    public final boolean flag;
    public final ReportUnrecognizedBikeFragment owner;

    public ShowOrHideAction(boolean z, ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.flag = z;
        this.owner = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        if (this.flag) {
            this.owner.exitReport();
        } else {
            this.owner.getState().clearResponses();
        }
        return Unit.INSTANCE;
    }
}
