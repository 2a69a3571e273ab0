/*
 * Action that logs a center-user-location event and then either centers the map on the user or,
 * when location permission is missing, switches the captured fragment to MapMode.DrawMyPosition.
 */
package app.map.callbacks;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;

import kotlin.Unit;

public final class CenterUserLocationAction implements kotlin.jvm.functions.Function0 {
    public final MapFragment $this_onResume;

    public CenterUserLocationAction(MapFragment mapFragment) {
        this.$this_onResume = mapFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        AnalyticsLogger.logMap(AnalyticsEvent.CenterUserLocation);
        MapFragment mapFragment = this.$this_onResume;
        if (mapFragment.isPermissionGranted()) {
            // If ensureLocationEnabled(true) returns false, the map is left where it is and the
            // action still returns Unit.
            if (mapFragment.ensureLocationEnabled(true)) {
                mapFragment.centerOnUserLocation();
            }
            return Unit.INSTANCE;
        }
        mapFragment.setMapMode(MapMode.DrawMyPosition);
        return Unit.INSTANCE;
    }
}
