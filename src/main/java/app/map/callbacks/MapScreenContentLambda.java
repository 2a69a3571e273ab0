package app.map.callbacks;

import androidx.compose.material3.BottomSheetScaffoldState;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.screens.map.MapViewModel;

import kotlin.Unit;

/**
 * Re-invokes MapScreen with the state and route captured at creation, so every call redraws
 * from those same values rather than newer ones.
 */
public final class MapScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final MapViewModel.UiState $mapState;
    public final MapFragment $this_onResume;
    public final BottomSheetScaffoldState $trackingRouteState;
    public final int $$changed;

    public MapScreenContentLambda(MapFragment mapFragment, MapViewModel.UiState uiState, BottomSheetScaffoldState route, int i) {
        this.$this_onResume = mapFragment;
        this.$mapState = uiState;
        this.$trackingRouteState = route;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        // Bit 0 is always forced on before updateChangedFlags; e.g. captured 6 becomes 7, captured 7 stays 7.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        MapViewModel.UiState uiState = this.$mapState;
        this.$this_onResume.MapScreen(uiState, this.$trackingRouteState, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
