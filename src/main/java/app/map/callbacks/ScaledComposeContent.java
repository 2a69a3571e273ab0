/*
 * Restart lambda for the fragment's renderRouteInfo composable. It keeps a long, a double and a
 * float from the first call along with the changed flags. Whenever Compose recomposes that scope,
 * it replays renderRouteInfo with them.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScaledComposeContent implements Function2 {
    public final MapFragment screen;
    public final long $distance;
    public final double $scale;
    public final float $alpha;
    public final int $$changed;

    /**
     * The primitive values are copied at construction, so a restart replays the values from the
     * composition that created this lambda, not newer ones.
     */
    public ScaledComposeContent(MapFragment screen, long distance, double scale, float alpha, int changedFlags) {
        this.screen = screen;
        this.$distance = distance;
        this.$scale = scale;
        this.$alpha = alpha;
        this.$$changed = changedFlags;
    }

    /**
     * Re-runs renderRouteInfo with the captured time, distance and speed and the composer passed
     * in.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).intValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.screen.renderRouteInfo(this.$distance, this.$scale, this.$alpha, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
