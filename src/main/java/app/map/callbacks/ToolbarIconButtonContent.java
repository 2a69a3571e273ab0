/*
 * Restart lambda for ToolbarIconButton. It keeps the icon, the enabled flag, the click action, the
 * changed flags and the default mask, and replays the call with the composer it receives when
 * Compose recomposes that scope.
 */
package app.map.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ToolbarIconButtonContent implements Function2 {
    public final ImageVector $metrics;
    public final boolean $enabled;
    public final Function0 $action;
    public final int $$changed;
    public final int $$default;

    public ToolbarIconButtonContent(ImageVector metrics, boolean enabled, Function0 action, int changedFlags, int defaultFlags) {
        this.$metrics = metrics;
        this.$enabled = enabled;
        this.$action = action;
        this.$$changed = changedFlags;
        this.$$default = defaultFlags;
    }

    /**
     * Only $$changed gets the force bit. $$default is passed as captured, since it marks the
     * parameters left at their defaults, and changing it would alter which arguments the button
     * uses.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).getClass();
        MapSearchScreenKt.ToolbarIconButton(this.$metrics, this.$enabled, this.$action, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)), this.$$default);
        return Unit.INSTANCE;
    }
}
