/*
 * Clears the bike report form and then posts ErrorEvent.ReportStation to the screen's
 * getViewModel() view model, in that order, each time it runs.
 */
package app.report;

import app.login.ErrorEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReportStationNavigation implements Function0<Unit> {
    public final ReportBikeScreen2 owner;

    public ReportStationNavigation(ReportBikeScreen2 reportBikeFragment) {
        this.owner = reportBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        ReportBikeScreen2 reportBikeFragment = this.owner;
        reportBikeFragment.getBikeViewModel().clearForm();
        reportBikeFragment.getViewModel().postEvent(ErrorEvent.ReportStation);
        return Unit.INSTANCE;
    }
}
