/*
 * Draws a route to a station inside the app. It logs the event first. If the map is not ready, it
 * switches the screen to DrawRoute mode and stops there. Otherwise, it stops when location is not
 * enabled, or it clears popups and asks for directions to the station's location.
 */
package app.map.callbacks;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsEvent;
import app.dialog.BaseMessageDialogFragment;
import app.domain.Station;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DrawRouteInAppAction implements Function0 {
    public final MapFragment screen;
    public final Station route;

    public DrawRouteInAppAction(MapFragment screen, Station route) {
        this.screen = screen;
        this.route = route;
    }

    @Override
    public final Object invoke() {
        AnalyticsLogger.logMap(AnalyticsEvent.DrawRouteInApp);
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        // When the map is not ready, no location check and no directions request happen on this
        // call.
        if (!this.screen.isMapReady()) {
            this.screen.setMapMode(MapMode.DrawRoute);
            return Unit.INSTANCE;
        }
        if (!this.screen.ensureLocationEnabled(true)) {
            return Unit.INSTANCE;
        }
        this.screen.getMapViewModel().clearPopups();
        this.screen.getMapViewModel().requestDirections(this.route.getLocation());
        return Unit.INSTANCE;
    }
}
