/*
 * Flips a stored Boolean each time it is invoked: the value is read from $searching$delegate and
 * its negation written back, so true becomes false and false becomes true.
 */
package app.ui;

import X.y0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanFlipAction implements Function0 {
    public final y0_2 $searching$delegate;

    public BooleanFlipAction(y0_2 mutableState) {
        this.$searching$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        y0_2 mutableState = this.$searching$delegate;
        mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
        return Unit.INSTANCE;
    }
}
