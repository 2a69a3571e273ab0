/*
 * Action that logs a route-in-Google event and starts an activity with the intent that the
 * captured fragment builds for the captured destination.
 */
package app.map.callbacks;

import android.content.ActivityNotFoundException;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;

public final class OpenGoogleMapsAction implements kotlin.jvm.functions.Function0 {
    public final LatLng $destination;
    public final MapFragment $this_onResume;

    public OpenGoogleMapsAction(MapFragment mapFragment, LatLng latLng) {
        this.$this_onResume = mapFragment;
        this.$destination = latLng;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        // Logging happens before the launch, so the event is recorded even when no activity can
        // take the intent.
        AnalyticsLogger.logMap(AnalyticsEvent.DrawRouteInGoogle);
        MapFragment mapFragment = this.$this_onResume;
        try {
            // Only ActivityNotFoundException is caught; any other failure from building or
            // starting the intent propagates to the caller.
            mapFragment.startActivity(mapFragment.buildGoogleMapsIntent(this.$destination));
        } catch (ActivityNotFoundException e) {
            // No app shows the route: the map stays.
        }
        return Unit.INSTANCE;
    }
}
