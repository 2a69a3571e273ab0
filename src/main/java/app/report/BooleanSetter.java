/*
 * Compose callback that writes each Boolean it receives into the shared MutableState, so the value
 * passed in becomes the state's new value.
 */
package app.report;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanSetter implements Function1<Boolean, Unit> {
    public final MutableState<Boolean> flag;

    public BooleanSetter(MutableState<Boolean> mutableState) {
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Boolean bool) {
        // Unboxing with booleanValue() means a null argument throws NullPointerException.
        this.flag.setValue(Boolean.valueOf(bool.booleanValue()));
        return Unit.INSTANCE;
    }
}
