package app.route;

import app.analytics.AccessModeMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.func.b0_2;

public final class FavouritesTabAction implements Function0 {
    public final RideHistoryScreen viewModel;

    public FavouritesTabAction(RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // The title and access mode switch before the list is filtered.
        this.viewModel.setScreen(R.string.favourite_routes, AccessModeMessage.FavouriteRoutes);
        RoutesViewModel routesViewModel = this.viewModel.getRoutesViewModel();
        b0_2 mut = routesViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RoutesViewModel.UiState oldState = (RoutesViewModel.UiState) old;
            // filteredRoutes(true) runs again on every retry, so the list is rebuilt against each
            // fresh read of the state.
            if (mut.b(old, RoutesViewModel.UiState.copy(oldState, routesViewModel.filteredRoutes(true), true, false, false, null, 28))) {
                return Unit.INSTANCE;
            }
        }
    }
}
