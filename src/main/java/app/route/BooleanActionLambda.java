/*
 * Adapts a no-argument action to a one-argument callback: invoke unboxes the Boolean it gets, then
 * runs action and returns Unit whatever the value was.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanActionLambda implements Function1 {
    public final Function0 action;

    public BooleanActionLambda(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object checked) {
        ((Boolean) checked).booleanValue();
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
