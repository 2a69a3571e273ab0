/*
 * Click callback that first hides the station contact form through viewModelOf. It then emits the
 * ReportStation error event through the fragment's view model.
 */
package app.report;

import app.login.ErrorEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAndOpenStationAction implements Function0<Unit> {
    public final ReportStationFragment viewModel;

    public ResetAndOpenStationAction(ReportStationFragment reportStationFragment) {
        this.viewModel = reportStationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        ReportStationFragment.viewModelOf(this.viewModel).hideContactForm();
        this.viewModel.getViewModel().emitEvent(ErrorEvent.ReportStation);
        return Unit.INSTANCE;
    }
}
