/*
 * Click callback that first hides the short-term credentials form through the fragment's state. It
 * then emits the ReportUnrecognizedBike error event through the fragment's view model.
 */
package app.report;

import app.login.ErrorEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenUnrecognizedBikeAction implements Function0<Unit> {
    public final ReportUnrecognizedBikeFragment viewModel;

    public OpenUnrecognizedBikeAction(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.viewModel = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.viewModel.getState().hideShortTermCredentials();
        this.viewModel.getViewModel().emitEvent(ErrorEvent.ReportUnrecognizedBike);
        return Unit.INSTANCE;
    }
}
