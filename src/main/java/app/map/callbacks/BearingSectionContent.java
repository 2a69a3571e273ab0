/*
 * Rebuilds the BearingSection composable on recomposition. It keeps the ring flag, the GPS toggle
 * action and the changed flags, and passes them back with the composer it receives.
 */
package app.map.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class BearingSectionContent implements Function2 {
    public final boolean $ringEnabled;
    public final Function0 $onToggleGps;
    public final int $$changed;

    public BearingSectionContent(boolean ringEnabled, Function0 onToggleGps, int changedFlags) {
        this.$ringEnabled = ringEnabled;
        this.$onToggleGps = onToggleGps;
        this.$$changed = changedFlags;
    }

    /**
     * The boxed int in the second argument is unboxed and dropped. The captured flags, with the
     * force bit set, are used instead.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).intValue();
        BearingControlsKt.BearingSection(this.$ringEnabled, this.$onToggleGps, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
