/*
 * Opens a route to a station in an external maps app. The fragment builds an intent from the
 * station's coordinates, and the fragment starts it.
 */
package app.map.callbacks;

import android.content.ActivityNotFoundException;
import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsEvent;
import app.dialog.BaseMessageDialogFragment;
import app.domain.Station;
import com.google.android.gms.maps.model.LatLng;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DrawRouteInGoogleAction implements Function0 {
    public final MapFragment screen;
    public final Station route;

    public DrawRouteInGoogleAction(MapFragment screen, Station route) {
        this.screen = screen;
        this.route = route;
    }

    @Override
    public final Object invoke() {
        // The event is logged before the launch, so it is recorded even when no app can handle the
        // intent.
        AnalyticsLogger.logMap(AnalyticsEvent.DrawRouteInGoogle);
        LatLng location = this.route.getLocation();
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        try {
            this.screen.startActivity(this.screen.buildGoogleMapsIntent(location));
        } catch (ActivityNotFoundException e) {
            // No app shows the route: the map stays.
        }
        return Unit.INSTANCE;
    }
}
