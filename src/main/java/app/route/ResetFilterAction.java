package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.func.b0_2;

public final class ResetFilterAction implements Function0 {
    public final RouteScreen viewModel;

    public ResetFilterAction(RouteScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        RouteDetailViewModel detailViewModel = this.viewModel.getDetailViewModel();
        b0_2 mut = detailViewModel.mutableState;
        while (true) {
            Object old = mut.getValue();
            RouteDetailViewModel.UiState oldState = (RouteDetailViewModel.UiState) old;
            // Same copy arguments as the final step of MarkFavoriteAction. It repeats from a fresh
            // read until mut.b accepts.
            if (mut.b(old, RouteDetailViewModel.UiState.copy(oldState, false, false, null, false, 27))) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
