package app.report;

import app.login.ErrorEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReportStationNavigation implements Function0 {
    public final ReportBikeFragment owner;

    public ReportStationNavigation(ReportBikeFragment reportBikeFragment) {
        this.owner = reportBikeFragment;
    }

    /**
     * The form is cleared before ReportStation is posted, so it is already empty by the time the
     * event goes out.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ReportBikeFragment reportBikeFragment = this.owner;
        reportBikeFragment.getViewModel().clearForm();
        reportBikeFragment.getEventBus().post(ErrorEvent.ReportStation);
        return Unit.INSTANCE;
    }
}
