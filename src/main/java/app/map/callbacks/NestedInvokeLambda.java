/*
 * Zero-argument action that calls the captured action once per invoke and returns Unit in place of
 * that action's result.
 */
package app.map.callbacks;

import kotlin.Unit;

public final class NestedInvokeLambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 $onAction;

    public NestedInvokeLambda(kotlin.jvm.functions.Function0 function0) {
        this.$onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A null captured action throws NullPointerException here.
        this.$onAction.invoke();
        return Unit.INSTANCE;
    }
}
