/*
 * Closes the favourite name popup on the detail screen by setting showFavoriteNamePopup to false
 * in the current state. Unlike MarkFavoriteAction, it logs nothing and writes nothing to
 * RouteRepository, so the route and favoriteName in the state stay as they are.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ResetFilterAction implements Function0<Unit> {
    public final RouteScreen viewModel;

    public ResetFilterAction(RouteScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
        MutableStateFlow mut = detailViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
            // Same copy arguments as the final step of MarkFavoriteAction. It repeats from a fresh
            // read until mut.compareAndSet accepts.
            if (mut.compareAndSet(old, oldState.copy(oldState.route, oldState.isRouteSaved, false, oldState.favoriteName, oldState.doSnapshot))) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
