/*
 * Holds a routes UiState and changed bits so that invoke can call ScreenContent on the history
 * screen again with the composer it is given.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RouteStateLambda implements Function2 {
    public final RideHistoryScreen viewModel;
    public final RoutesViewModel.UiState state;
    public final int changedBits;

    public RouteStateLambda(RideHistoryScreen viewModel, RoutesViewModel.UiState state, int changedBits) {
        this.viewModel = viewModel;
        this.state = state;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 is set on the saved changed bits so the repeated ScreenContent call is forced to
        // run; updateChangedFlags then adjusts the mask for Compose.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        this.viewModel.ScreenContent(this.state, composer, $changed);
        return Unit.INSTANCE;
    }
}
