/*
 * Zero-argument action that forwards each call to the captured action and returns Unit, dropping
 * that action's own result.
 */
package app.map.callbacks;

import kotlin.Unit;

public final class InvokeWrapperLambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 $onAction;

    public InvokeWrapperLambda(kotlin.jvm.functions.Function0 function0) {
        this.$onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A null captured action throws NullPointerException here.
        this.$onAction.invoke();
        return Unit.INSTANCE;
    }
}
