/*
 * Lets two call sites share one class through the kind. With kind 0 the target must be a
 * MapFragment; otherwise it must be a Function0. A mismatch throws ClassCastException on invoke.
 */
package app.map.callbacks;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.ListBuilder;

// Kind 0 re-checks the location permission on the map screen; any other kind logs the event and runs the wrapped action.
public final class ScreenOrDorroTixAction implements Function0 {
    public final int kind;
    public final Object target;

    public ScreenOrDorroTixAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object local = this.target;
        switch (this.kind) {
            default: {
                // The event is logged before the wrapped action runs, so it is recorded even if
                // that action throws.
                AnalyticsLogger.logEvent("smartbike_take_bike", ListBuilder.of(new Pair<>("value", "take_bike")));
                ((Function0)local).invoke();
                return Unit.INSTANCE;
            }
            // Only kind 0 leaves the switch, and it is the only path that logs nothing.
            case 0: 
        }
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        ((MapFragment)local).checkLocationPermission();
        return Unit.INSTANCE;
    }
}
