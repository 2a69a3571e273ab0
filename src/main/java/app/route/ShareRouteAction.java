package app.route;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.func.b0_2;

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
        b0_2 mut = detailViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
            // Rebuilds the copy from each fresh read until mut.b accepts it.
            if (mut.b(old, RouteDetailViewModel.UiState.copy(oldState, false, false, null, true, 15))) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
