/*
 * Flips the favourite state for a route row in the history list. A favourite is unmarked at once:
 * the event is logged, its flag and name are cleared, it is saved through RouteRepository, and the
 * list is rebuilt. Otherwise nothing is saved: the route is kept as selectedRoute and the name
 * popup opens.
 */
package app.route;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.data.RouteRepository;
import app.domain.Route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ToggleFavoriteAction implements Function0<Unit> {
    public final Route route;
    public final RideHistoryScreen viewModel;

    public ToggleFavoriteAction(Route route, RideHistoryScreen viewModel) {
        this.route = route;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        if (this.route.isFavorite) {
            RoutesViewModel routesViewModel = this.viewModel.getRoutesViewModel();
            AnalyticsLogger.logRoute(AnalyticsEvent.UnmarkRouteAsFavorite);
            this.route.isFavorite = false;
            this.route.favoriteName = null;
            RouteRepository.updateRoute(this.route);
            MutableStateFlow mut = routesViewModel.mutableState;
            while (true) {
                Object old = mut.getValue();
                RoutesViewModel.UiState oldState = (RoutesViewModel.UiState) old;
                // The list is recomputed with the current listOnlyFavorites value and inside the
                // loop, so each retry recomputes it from a fresh read.
                if (mut.compareAndSet(old, oldState.copy(routesViewModel.filteredRoutes(oldState.listOnlyFavorites), oldState.listOnlyFavorites, oldState.showFavoriteNamePopup, oldState.showRemoveRouteConfirmPopup, oldState.favoriteName))) {
                    return Unit.INSTANCE;
                }
            }
        } else {
            RoutesViewModel routesViewModel = this.viewModel.getRoutesViewModel();
            // selectedRoute is set before the popup opens, so it is already in place when the
            // popup is handled.
            routesViewModel.selectedRoute = this.route;
            MutableStateFlow mut = routesViewModel.mutableState;
            while (true) {
                Object old = mut.getValue();
                RoutesViewModel.UiState oldState = (RoutesViewModel.UiState) old;
                // The name field is reset so that no earlier name carries over into the popup; all
                // other fields are kept.
                if (mut.compareAndSet(old, oldState.copy(oldState.routes, oldState.listOnlyFavorites, true, oldState.showRemoveRouteConfirmPopup, ""))) {
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
