/*
 * Holds a route and changed bits so that invoke can call RideCard on the screen again with the
 * composer it is given.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.domain.Route;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RouteMapLambda implements Function2 {
    public final RideHistoryScreen viewModel;
    public final Route route;
    public final int changedBits;

    public RouteMapLambda(RideHistoryScreen viewModel, Route route, int changedBits) {
        this.viewModel = viewModel;
        this.route = route;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 is set on the saved changed bits so the repeated RideCard call is forced to run;
        // updateChangedFlags then adjusts the mask for Compose.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        this.viewModel.RideCard(this.route, composer, $changed);
        return Unit.INSTANCE;
    }
}
