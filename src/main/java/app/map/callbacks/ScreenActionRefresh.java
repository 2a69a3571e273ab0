/*
 * A callback that resets the route through the map screen's view model. It does what kind 0 of the
 * switch classes does, but holds the fragment with its own type.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenActionRefresh implements Function0 {
    public final MapFragment screen;

    public ScreenActionRefresh(MapFragment screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.screen.getMapViewModel().resetRoute();
        return Unit.INSTANCE;
    }
}
