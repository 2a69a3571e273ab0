/*
 * Toggles the Boolean held in this$0 on every invoke, whatever argument is passed.
 */
package app.ui;

import X.y0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanToggleHandler implements Function1 {
    public final y0_2 this$0;

    public BooleanToggleHandler(y0_2 mutableState) {
        this.this$0 = mutableState;
    }

    @Override
    public final Object invoke(Object p1) {
        ((Boolean) p1).getClass();
        // The argument must be a non-null Boolean, or the cast or getClass call before this line
        // throws; its value does not affect the toggle.
        y0_2 mutableState = this.this$0;
        mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
        return Unit.INSTANCE;
    }
}
