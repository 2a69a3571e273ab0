/*
 * Starts sharing from the detail screen. It logs the ShareRoute event and sets doSnapshot, the
 * last copy argument, in the current state, keeping the route, save flag, popup flag and name. No
 * image or share intent is made here.
 */
package app.route;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ShareRouteAction implements Function0<Unit> {
    public final RouteScreen viewModel;

    public ShareRouteAction(RouteScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        AnalyticsLogger.logRoute(AnalyticsEvent.ShareRoute);
        RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
        MutableStateFlow mut = detailViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
            // Rebuilds the copy from each fresh read until mut.compareAndSet accepts it.
            if (mut.compareAndSet(old, oldState.copy(oldState.route, oldState.isRouteSaved, oldState.showFavoriteNamePopup, oldState.favoriteName, true))) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
