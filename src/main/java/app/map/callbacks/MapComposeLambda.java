package app.map.callbacks;

import X.W0_2;
import X.n_2;

import androidx.compose.ui.d_2;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;

import kotlin.Unit;

/**
 * Redraws mapCompose with the modifier captured at construction.
 */
public final class MapComposeLambda implements kotlin.jvm.functions.Function2 {
    public final MapFragment $this_onResume;
    public final d_2 $modifier;
    public final int $$changed$8;

    public MapComposeLambda(MapFragment mapFragment, d_2 modifier, int i) {
        this.$this_onResume = mapFragment;
        this.$modifier = modifier;
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        n_2 composer = (n_2) obj;
        ((Integer) obj2).intValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        // Bit 0 forced on before W0_2.a, e.g. 14 becomes 15.
        this.$this_onResume.mapCompose(this.$modifier, composer, W0_2.a(this.$$changed$8 | 1));
        return Unit.INSTANCE;
    }
}
