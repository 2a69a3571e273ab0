/*
 * A one-argument callback that unboxes its Boolean and does nothing else. A null or non-Boolean
 * argument throws.
 */
package app.map.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanIgnoringAction implements Function1 {
    @Override
    public final Object invoke(Object arg1) {
        ((Boolean)arg1).booleanValue();
        return Unit.INSTANCE;
    }
}
