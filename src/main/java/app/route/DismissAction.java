/*
 * Wraps a no-argument action so that invoking this object runs it once and returns Unit, dropping
 * the action's own result.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final Function0 action;

    public DismissAction(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
