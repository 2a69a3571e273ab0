/*
 * Zero-argument callback that stores true in the shared Boolean MutableState on every call.
 */
package app.report;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueAction implements Function0<Unit> {
    public final MutableState<Boolean> flag;

    public SetTrueAction(MutableState<Boolean> mutableState) {
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.flag.setValue(true);
        return Unit.INSTANCE;
    }
}
