package app.ui;

import X.y0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0 {
    public final y0_2 this$0;

    public StateToggleAction(y0_2 mutableState) {
        this.this$0 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Always passes true, so repeated calls never set the state back.
        DatePickerFieldKt.setBoolState(this.this$0, true);
        return Unit.INSTANCE;
    }
}
