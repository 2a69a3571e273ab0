/*
 * Flips the favourite state of the route on the detail screen. A route that is already a favourite
 * is unmarked at once: the event is logged, its flag and name are cleared, and it is written
 * through RouteRepository. A route that is not yet a favourite is not saved here; the detail state
 * only gets showFavoriteNamePopup set to true.
 */
package app.route;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.data.RouteRepository;
import app.domain.Route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FavoriteToggleAction implements Function0<Unit> {
    public final RouteDetailViewModel.UiState state;
    public final RouteScreen viewModel;

    public FavoriteToggleAction(RouteDetailViewModel.UiState state, RouteScreen viewModel) {
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        // The branch is chosen from the state captured at construction, but both branches change
        // the view model's current state, so the two can differ if the state has moved on since.
        if (this.state.route.isFavorite) {
            RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
            AnalyticsLogger.logRoute(AnalyticsEvent.UnmarkRouteAsFavorite);
            Route route = ((RouteDetailViewModel.UiState) detailViewModel.mutableState.getValue()).route;
            route.isFavorite = false;
            route.favoriteName = null;
            RouteRepository.updateRoute(route);
            return Unit.INSTANCE;
        } else {
            RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
            boolean showFavoriteNamePopup = true;
            // Marking writes nothing to the repository here. It only updates state, and returns
            // once mut.compareAndSet accepts the copy.
            MutableStateFlow mut = detailViewModel.mutableState;
            while (true) {
                Object old = mut.getValue();
                RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
                if (mut.compareAndSet(old, oldState.copy(oldState.route, oldState.isRouteSaved, showFavoriteNamePopup, oldState.favoriteName, oldState.doSnapshot))) {
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
