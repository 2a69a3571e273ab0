/*
 * Confirms a route as a favourite from the detail screen. It logs the event, marks the route held
 * in the current state, copies the state's favoriteName onto that route, and writes it through
 * RouteRepository. After that it closes the name popup.
 */
package app.route;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.data.RouteRepository;
import app.domain.Route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class MarkFavoriteAction implements Function0<Unit> {
    public final RouteScreen viewModel;

    public MarkFavoriteAction(RouteScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
        MutableStateFlow mut = detailViewModel.mutableState;
        AnalyticsLogger.logRoute(AnalyticsEvent.MarkRouteAsFavorite);
        Route route = ((RouteDetailViewModel.UiState) mut.getValue()).route;
        route.isFavorite = true;
        route.favoriteName = ((RouteDetailViewModel.UiState) mut.getValue()).favoriteName;
        // The route inside the state is changed in place and saved first. The popup flag is
        // cleared only after updateRoute returns.
        RouteRepository.updateRoute(route);
        while (true) {
            Object old = mut.getValue();
            RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
            // Rebuilds the copy from each fresh read until mut.compareAndSet accepts it.
            if (mut.compareAndSet(old, oldState.copy(oldState.route, oldState.isRouteSaved, false, oldState.favoriteName, oldState.doSnapshot))) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
