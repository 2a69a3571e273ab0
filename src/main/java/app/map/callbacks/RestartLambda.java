/*
 * Composable callback that calls Restarter.restart with its captured flags, adjusted, and the
 * Composer; the Integer argument is unboxed and ignored.
 */
package app.map.callbacks;

import app.ui.Restarter;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class RestartLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed$8;

    public RestartLambda(int i) {
        // The only captured state; each invoke reuses this same value.
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on before updateChangedFlags and Restarter.restart, e.g. 4 becomes 5.
        Restarter.restart(RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1), composer);
        return Unit.INSTANCE;
    }
}
