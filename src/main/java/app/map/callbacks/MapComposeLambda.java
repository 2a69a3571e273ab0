/*
 * Composable callback that captures a fragment, a modifier and flags. On each call it unboxes and
 * discards the Integer argument, then calls renderReturnBike on the captured fragment with
 * adjusted captured flags.
 */
package app.map.callbacks;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;

import kotlin.Unit;

/**
 * Redraws the return bike button (renderReturnBike) with the modifier captured at construction.
 */
public final class MapComposeLambda implements kotlin.jvm.functions.Function2 {
    public final MapFragment $this_onResume;
    public final Modifier $modifier;
    /**
     * Captured flags; the caller's Integer never replaces them.
     */
    public final int $$changed$8;

    public MapComposeLambda(MapFragment mapFragment, Modifier modifier, int i) {
        this.$this_onResume = mapFragment;
        this.$modifier = modifier;
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer, or the cast throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        // Bit 0 forced on before updateChangedFlags, e.g. 14 becomes 15.
        this.$this_onResume.renderReturnBike(this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1));
        return Unit.INSTANCE;
    }
}
