/*
 * Rebuilds the BearingButton composable when Compose recomposes its scope. The constructor
 * captures the padding, the visibility flag, the reset action and the changed flags from the first
 * call, and invoke replays that call with the composer it is handed.
 */
package app.map.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class BearingButtonContent implements Function2 {
    public final int $bottomPadding;
    public final boolean $show;
    public final Function0 $onReset;
    public final int $$changed;

    /**
     * The constructor takes the flags second and show last, while the call in invoke passes show
     * right after the padding, so callers must follow this order.
     */
    public BearingButtonContent(int bottomPadding, int changedFlags, Function0 onReset, boolean show) {
        this.$bottomPadding = bottomPadding;
        this.$show = show;
        this.$onReset = onReset;
        this.$$changed = changedFlags;
    }

    /**
     * Setting bit 0 on the captured flags is Compose's force bit, so the restarted call runs even
     * though its arguments are unchanged.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).getClass();
        // BearingButton takes the label, the selected flag and the action, then the composer and the flags.
        BearingControlsKt.BearingButton(this.$bottomPadding, this.$show, this.$onReset, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
