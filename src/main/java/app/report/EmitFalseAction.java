/*
 * Zero-argument adapter that calls the wrapped Boolean callback with false each time it is
 * invoked.
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EmitFalseAction implements Function0<Unit> {
    public final Function1<? super Boolean, Unit> callback;

    public EmitFalseAction(Function1<? super Boolean, Unit> function1) {
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.callback.invoke(false);
        return Unit.INSTANCE;
    }
}
