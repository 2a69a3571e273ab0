/*
 * Captures the arguments of a CheckboxItem call so the call can run later as a (Composer, Integer)
 * function. Invoking it renders CheckboxItem with the stored title, enabled flag, modifier and
 * click callback.
 */
package app.report;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent implements Function2 {
    public final int titleRes;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function1 onClick;
    public final int flags;

    public ActionButtonContent(int i, boolean z, Modifier modifier, Function1 function1, int i2) {
        this.titleRes = i;
        this.enabled = z;
        this.modifier = modifier;
        this.onClick = function1;
        this.flags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is unused. The stored flags go through updateChangedFlags with bit
        // 0 set, and the trailing 0 is passed as CheckboxItem's last int.
        CheckboxItemKt.CheckboxItem(this.titleRes, this.enabled, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
        return Unit.INSTANCE;
    }
}
