/*
 * Passes the stored MutableState and true to DatePickerFieldKt.setBoolState on each invoke and
 * returns Unit.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0<Unit> {
    public final MutableState<Boolean> this$0;

    public StateToggleAction(MutableState<Boolean> mutableState) {
        this.this$0 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The same true argument is passed on every call, so invoking twice repeats the request
        // instead of alternating it.
        DatePickerFieldKt.setBoolState(this.this$0, true);
        return Unit.INSTANCE;
    }
}
