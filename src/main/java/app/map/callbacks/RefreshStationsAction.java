/*
 * Action that logs a refresh click and an analytics event. When the captured context has location
 * permission, it asks the view model to refresh stations with both flags true; otherwise it sets
 * the shared permission-waiting state to true instead.
 */
package app.map.callbacks;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import app.push.AppLogger;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.BaseMessageDialogFragment;
import app.util.PermissionUtils;
import com.jaltatia.screens.map.MapFragment;

import kotlin.Unit;

public final class RefreshStationsAction implements kotlin.jvm.functions.Function0 {
    public final Context $context;
    public final MapFragment $this_onResume;
    public final MutableState $waitingForLocationPermission$delegate;

    public RefreshStationsAction(Context context, MapFragment mapFragment, MutableState mutableState) {
        this.$context = context;
        this.$this_onResume = mapFragment;
        this.$waitingForLocationPermission$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit;
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        AppLogger.INSTANCE.getClass();
        AppLogger.log("MapFragment", "Refresh button clicked", null);
        AnalyticsLogger.logMap(AnalyticsEvent.ForceRefreshStations);
        // Permission is read from the context at click time, not at construction, so a grant made
        // after the action was built is honoured.
        if (PermissionUtils.hasLocationPermission(this.$context)) {
            this.$this_onResume.getMapViewModel().refreshStations(true, true);
            unit = Unit.INSTANCE;
        } else {
            // No refresh is requested on this path.
            this.$waitingForLocationPermission$delegate.setValue(Boolean.TRUE);
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
