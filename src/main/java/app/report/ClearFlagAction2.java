/*
 * Zero-argument callback that sets the shared Boolean MutableState to false on every call, which
 * Compose then sees as a state change.
 */
package app.report;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFlagAction2 implements Function0<Unit> {
    public final MutableState<Boolean> flag;

    public ClearFlagAction2(MutableState<Boolean> mutableState) {
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.flag.setValue(false);
        return Unit.INSTANCE;
    }
}
