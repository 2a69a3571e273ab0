/*
 * Holds a detail UiState and changed bits so that invoke can call Content on the route screen
 * again with the composer it is given.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RouteStateUpdateLambda implements Function2 {
    public final RouteScreen viewModel;
    public final RouteDetailViewModel.UiState state;
    public final int changedBits;

    public RouteStateUpdateLambda(RouteScreen viewModel, RouteDetailViewModel.UiState state, int changedBits) {
        this.viewModel = viewModel;
        this.state = state;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 is set on the saved changed bits so the repeated Content call is forced to run;
        // updateChangedFlags then adjusts the mask for Compose.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        this.viewModel.Content(this.state, composer, $changed);
        return Unit.INSTANCE;
    }
}
