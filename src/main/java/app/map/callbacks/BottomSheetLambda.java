/*
 * Composable callback that, each time Compose calls it with a Composer and an Integer, redraws the
 * station details by passing its four captured actions, its captured station and adjusted captured
 * flags to InfoBannerContent.drawStationDetails. The Integer argument is unboxed and discarded, so
 * only the captured flags decide the value passed on.
 */
package app.map.callbacks;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.domain.Station;

import kotlin.Unit;

public final class BottomSheetLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Flags captured at construction; every invoke starts from this same value, not from the
     * caller's Integer.
     */
    public final int $$changed$8;
    public final kotlin.jvm.functions.Function0 $onAction1;
    public final kotlin.jvm.functions.Function0 $onAction2;
    public final kotlin.jvm.functions.Function0 $onAction3;
    public final kotlin.jvm.functions.Function0 $onAction4;
    public final Station $station;

    public BottomSheetLambda(kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function0 function04, Station station, int i) {
        this.$onAction1 = function0;
        this.$onAction2 = function02;
        this.$onAction3 = function03;
        this.$onAction4 = function04;
        this.$station = station;
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer, or this cast throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 forced on before updateChangedFlags: 0 becomes 1.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1);
        Station station = this.$station;
        InfoBannerContent.drawStationDetails(this.$onAction1, this.$onAction2, this.$onAction3, this.$onAction4, station, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
