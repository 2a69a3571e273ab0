/*
 * Invokes first and then second, each only if non-null, and returns Unit, so passing null for
 * either leaves out just that step.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalActionPairB implements Function0 {
    public final Function0 this$0;
    public final Function0 this$1;

    public OptionalActionPairB(Function0 first, Function0 second) {
        this.this$0 = first;
        this.this$1 = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 first = this.this$0;
        if (first != null) {
            first.invoke();
        }
        // An exception from first stops second from running.
        Function0 second = this.this$1;
        if (second != null) {
            second.invoke();
        }
        return Unit.INSTANCE;
    }
}
