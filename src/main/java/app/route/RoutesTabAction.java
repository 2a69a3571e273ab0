/*
 * Switches the history screen to the all-routes tab. It sets the title and access mode through
 * setScreen, then replaces the routes list with filteredRoutes(false) and clears
 * listOnlyFavorites, keeping both popup flags and favoriteName.
 */
package app.route;

import app.analytics.AccessModeMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RoutesTabAction implements Function0<Unit> {
    public final RideHistoryScreen viewModel;

    public RoutesTabAction(RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.setScreen(R.string.routes_title, AccessModeMessage.Routes);
        RoutesViewModel routesViewModel = this.viewModel.getRoutesViewModel();
        MutableStateFlow mut = routesViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RoutesViewModel.UiState oldState = (RoutesViewModel.UiState) old;
            // filteredRoutes runs inside the loop, so a retry after a failed compareAndSet also
            // recomputes the list.
            if (mut.compareAndSet(old, oldState.copy(routesViewModel.filteredRoutes(false), false, oldState.showFavoriteNamePopup, oldState.showRemoveRouteConfirmPopup, oldState.favoriteName))) {
                return Unit.INSTANCE;
            }
        }
    }
}
