/*
 * Click callback that hides the station contact form through the view model returned by
 * viewModelOf.
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStationAction implements Function0<Unit> {
    public final ReportStationFragment viewModel;

    public ResetStationAction(ReportStationFragment reportStationFragment) {
        this.viewModel = reportStationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        ReportStationFragment.viewModelOf(this.viewModel).hideContactForm();
        return Unit.INSTANCE;
    }
}
