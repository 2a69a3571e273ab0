/*
 * A callback that asks the map view model to show the stop-route popup. It keeps only the fragment
 * and gets the view model on each call.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowStopRoutePopupAction implements Function0 {
    public final MapFragment screen;

    public ShowStopRoutePopupAction(MapFragment screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.screen.getMapViewModel().showStopRoutePopup();
        return Unit.INSTANCE;
    }
}
