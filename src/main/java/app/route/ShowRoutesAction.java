/*
 * Calls confirmDelete(true) on the screen's routes view model and returns Unit; HideRoutesAction
 * makes the same call with false.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowRoutesAction implements Function0<Unit> {
    public final RideHistoryScreen viewModel;

    public ShowRoutesAction(RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.getRoutesViewModel().confirmDelete(true);
        return Unit.INSTANCE;
    }
}
