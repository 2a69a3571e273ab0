/*
 * Action that, with location permission and location enabled, logs an in-app route event, clears
 * popups and requests directions to the captured destination; without permission it switches the
 * fragment to MapMode.DrawRoute instead.
 */
package app.map.callbacks;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;

public final class DrawRouteAction implements kotlin.jvm.functions.Function0 {
    public final LatLng $destination;
    public final MapFragment $this_onResume;

    public DrawRouteAction(MapFragment mapFragment, LatLng latLng) {
        this.$this_onResume = mapFragment;
        this.$destination = latLng;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        MapFragment mapFragment = this.$this_onResume;
        if (mapFragment.isPermissionGranted()) {
            // When ensureLocationEnabled(true) returns false, no event is logged and no directions
            // are requested; logging waits until both checks pass.
            if (mapFragment.ensureLocationEnabled(true)) {
                AnalyticsLogger.logMap(AnalyticsEvent.DrawRouteInApp);
                mapFragment.getMapViewModel().clearPopups();
                mapFragment.getMapViewModel().requestDirections(this.$destination);
            }
            return Unit.INSTANCE;
        }
        mapFragment.setMapMode(MapMode.DrawRoute);
        return Unit.INSTANCE;
    }
}
