/*
 * Receives the result of a location permission request and has the map screen check the permission
 * again, whatever the granted flag says.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import androidx.activity.result.ActivityResultCallback;

public final class LocationPermissionResultCallback implements ActivityResultCallback {
    public final MapFragment screen;

    public LocationPermissionResultCallback(MapFragment screen) {
        this.screen = screen;
    }

    /**
     * The Boolean is only unboxed, so a null result throws before the check runs.
     */
    @Override
    public final void onActivityResult(Object rawValue) {
        ((Boolean)rawValue).booleanValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.screen.checkLocationPermission();
    }
}
