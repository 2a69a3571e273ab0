/*
 * Holds the arguments of a DetailsContent call so the call can be made again with a new composer.
 * Each invoke passes the saved modifier, route, onClose and visible flag, together with recomputed
 * changed flags and the saved flags.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import app.domain.Route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MapOverlayLambda implements Function2 {
    public final Modifier modifier;
    public final Route viewModel;
    public final Function0 onClose;
    public final boolean visible;
    public final int changedBits;
    public final int flags;

    public MapOverlayLambda(Modifier modifier, Route viewModel, Function0 onClose, boolean visible, int changedBits, int flags) {
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.onClose = onClose;
        this.visible = visible;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 1 of the saved changed bits marks the call as forced, so Compose runs
        // DetailsContent instead of skipping it; updateChangedFlags then adjusts the mask.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        app.route.ItemInfoKt.DetailsContent(this.modifier, this.viewModel, this.onClose, this.visible, composer, $changed, this.flags);
        return Unit.INSTANCE;
    }
}
