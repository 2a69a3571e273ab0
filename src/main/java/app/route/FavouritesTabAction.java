/*
 * Switches the history screen to the favourite routes tab. It sets the title and access mode
 * through setScreen, then replaces the routes list with filteredRoutes(true) and sets
 * listOnlyFavorites, keeping both popup flags and favoriteName.
 */
package app.route;

import app.analytics.AccessModeMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FavouritesTabAction implements Function0<Unit> {
    public final RideHistoryScreen viewModel;

    public FavouritesTabAction(RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.setScreen(R.string.favourite_routes, AccessModeMessage.FavouriteRoutes);
        RoutesViewModel routesViewModel = this.viewModel.getRoutesViewModel();
        MutableStateFlow mut = routesViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RoutesViewModel.UiState oldState = (RoutesViewModel.UiState) old;
            // filteredRoutes runs inside the loop, so a retry after a failed compareAndSet also
            // recomputes the list.
            if (mut.compareAndSet(old, oldState.copy(routesViewModel.filteredRoutes(true), true, oldState.showFavoriteNamePopup, oldState.showRemoveRouteConfirmPopup, oldState.favoriteName))) {
                return Unit.INSTANCE;
            }
        }
    }
}
