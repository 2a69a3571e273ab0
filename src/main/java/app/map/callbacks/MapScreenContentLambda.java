package app.map.callbacks;

import T.P4_2;

import X.W0_2;
import X.n_2;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.screens.map.MapViewModel;

import kotlin.Unit;

/**
 * Re-invokes mapScreenContent with the state and route captured at creation, so every call redraws
 * from those same values rather than newer ones.
 */
public final class MapScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final MapViewModel.UiState $mapState;
    public final MapFragment $this_onResume;
    public final P4_2 $trackingRouteState;
    public final int $$changed;

    public MapScreenContentLambda(MapFragment mapFragment, MapViewModel.UiState uiState, P4_2 route, int i) {
        this.$this_onResume = mapFragment;
        this.$mapState = uiState;
        this.$trackingRouteState = route;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        n_2 composer = (n_2) obj;
        ((Integer) obj2).getClass();
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        // Bit 0 is always forced on before W0_2.a; e.g. captured 6 becomes 7, captured 7 stays 7.
        int iUpdateChangedFlags = W0_2.a(this.$$changed | 1);
        MapViewModel.UiState uiState = this.$mapState;
        this.$this_onResume.mapScreenContent(uiState, this.$trackingRouteState, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
