/*
 * Adapts a boolean callback so that it always receives the negation of the flag fixed at
 * construction.
 */
package app.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvertedBooleanCallback implements Function1 {
    public final Function1 callback;
    public final boolean inverted;

    public InvertedBooleanCallback(Function1 function1, boolean z) {
        this.callback = function1;
        this.inverted = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // The incoming Boolean is ignored apart from unboxing. Inverted true sends false, and
        // inverted false sends true.
        this.callback.invoke(Boolean.valueOf(!this.inverted));
        return Unit.INSTANCE;
    }
}
