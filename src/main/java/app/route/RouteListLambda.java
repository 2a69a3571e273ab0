/*
 * Holds a routes list and changed bits so that invoke can call SummaryBar on the screen again with
 * the composer it is given.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RouteListLambda implements Function2 {
    public final RideHistoryScreen viewModel;
    public final List routes;
    public final int changedBits;

    public RouteListLambda(RideHistoryScreen viewModel, List routes, int changedBits) {
        this.viewModel = viewModel;
        this.routes = routes;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 is set on the saved changed bits so the repeated SummaryBar call is forced to run;
        // updateChangedFlags then adjusts the mask for Compose.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        this.viewModel.SummaryBar(this.routes, composer, $changed);
        return Unit.INSTANCE;
    }
}
