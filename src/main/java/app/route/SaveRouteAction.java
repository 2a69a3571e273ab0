/*
 * Starts removal of a saved route from the history list. It records the route's id as the view
 * model's pendingDeleteId and sets showRemoveRouteConfirmPopup, leaving the routes, the filter,
 * the name popup and favoriteName as they were.
 */
package app.route;

import app.domain.Route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SaveRouteAction implements Function0<Unit> {
    public final RideHistoryScreen viewModel;
    public final Route route;

    public SaveRouteAction(Route route, RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
        this.route = route;
    }

    @Override
    public final Unit invoke() {
        RoutesViewModel routesViewModel = this.viewModel.getRoutesViewModel();
        Integer id = this.route.id;
        // A route without an id has not been stored, so it throws IllegalStateException before any
        // state changes.
        if (id == null) {
            throw new IllegalStateException("This route have not been saved on database yet. It have no valid id.");
        } else {
            // The id is stored before the popup flag is set, so it is already in place when the
            // confirmation shows.
            routesViewModel.pendingDeleteId = id;
            MutableStateFlow mut = routesViewModel.mutableState;
            // Rebuilds the copy from a fresh read and repeats until mut.compareAndSet accepts it.
            while (true) {
                Object old = mut.getValue();
                RoutesViewModel.UiState oldState = (RoutesViewModel.UiState) old;
                if (mut.compareAndSet(old, oldState.copy(oldState.routes, oldState.listOnlyFavorites, oldState.showFavoriteNamePopup, true, oldState.favoriteName))) {
                    break;
                }
            }
            return Unit.INSTANCE;
        }
    }
}
