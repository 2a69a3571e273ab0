/*
 * Runs the wrapped action when invoked and returns Unit.INSTANCE, discarding whatever the action
 * returned.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final Function0 this$0;

    public ActionInvoker(Function0 action) {
        this.this$0 = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.this$0.invoke();
        return Unit.INSTANCE;
    }
}
