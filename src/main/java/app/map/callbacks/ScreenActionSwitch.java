/*
 * The integer kind picks the behaviour. With kind 0 the target must be a MapFragment and the route
 * is reset. Any other kind needs a Function0 as the target.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Kind 0 resets the route on the map screen; any other kind runs the wrapped action.
public final class ScreenActionSwitch implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The target's type must fit the kind. A mismatch fails with ClassCastException only when
     * invoke runs, not at construction.
     */
    public ScreenActionSwitch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object local = this.target;
        switch (this.kind) {
            default: {
                ((Function0)local).invoke();
                return Unit.INSTANCE;
            }
            // Only kind 0 leaves the switch. All other kinds return from default after running the
            // wrapped function.
            case 0: 
        }
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        ((MapFragment)local).getMapViewModel().resetRoute();
        return Unit.INSTANCE;
    }
}
