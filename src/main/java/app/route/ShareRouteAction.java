package app.route;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ShareRouteAction implements Function0 {
    public final RouteScreen viewModel;

    public ShareRouteAction(RouteScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Logged once per call, before the loop, so retries do not log again.
        AnalyticsLogger.logRoute(AnalyticsEvent.ShareRoute);
        RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
        MutableStateFlow mut = detailViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
            // Rebuilds the copy from each fresh read until mut.compareAndSet accepts it.
            if (mut.compareAndSet(old, RouteDetailViewModel.UiState.copy(oldState, false, false, null, true, 15))) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
