/*
 * Calls confirmDelete(false) on the screen's routes view model and returns Unit; ShowRoutesAction
 * makes the same call with true.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideRoutesAction implements Function0<Unit> {
    public final RideHistoryScreen viewModel;

    public HideRoutesAction(RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.getRoutesViewModel().confirmDelete(false);
        return Unit.INSTANCE;
    }
}
