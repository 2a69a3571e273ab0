/*
 * Zero-argument action that calls the captured action once and returns Unit, discarding whatever
 * that action returns.
 */
package app.map.callbacks;

import kotlin.Unit;

public final class ClickInvokeLambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 $onAction;

    public ClickInvokeLambda(kotlin.jvm.functions.Function0 function0) {
        this.$onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A null captured action throws NullPointerException here.
        this.$onAction.invoke();
        return Unit.INSTANCE;
    }
}
