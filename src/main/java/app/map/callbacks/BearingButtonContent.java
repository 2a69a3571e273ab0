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

    public BearingButtonContent(int bottomPadding, int changedFlags, Function0 onReset, boolean show) {
        this.$bottomPadding = bottomPadding;
        this.$show = show;
        this.$onReset = onReset;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).getClass();
        // BearingButton takes the flags second and the composer third. Padding and flags are both
        // int, so swapping them compiles but passes wrong values.
        BearingControlsKt.BearingButton(this.$bottomPadding, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), (Composer)arg1, this.$onReset, this.$show);
        return Unit.INSTANCE;
    }
}
