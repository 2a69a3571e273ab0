/*
 * Holds the arguments of an InfoRow call (the modifier, height and label) so invoke can repeat
 * that call with the composer it is given.
 */
package app.route;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MapSurfaceLambda implements Function2 {
    public final Modifier modifier;
    public final int height;
    public final String label;
    public final int changedBits;
    public final int flags;

    public MapSurfaceLambda(Modifier modifier, int height, String label, int changedBits, int flags) {
        this.modifier = modifier;
        this.height = height;
        this.label = label;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 of the saved changed bits is set so that the repeated InfoRow call is forced to
        // run instead of being skipped; updateChangedFlags then adjusts the mask.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        app.route.ItemInfoKt.InfoRow(this.modifier, this.height, this.label, composer, $changed, this.flags);
        return Unit.INSTANCE;
    }
}
