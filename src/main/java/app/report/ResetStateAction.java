/*
 * Click callback that hides the short-term credentials form through the fragment's state and does
 * nothing else.
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0<Unit> {
    public final ReportUnrecognizedBikeFragment viewModel;

    public ResetStateAction(ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.viewModel = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.viewModel.getState().hideShortTermCredentials();
        return Unit.INSTANCE;
    }
}
