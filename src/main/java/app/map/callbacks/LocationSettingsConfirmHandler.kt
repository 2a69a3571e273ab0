/*
 * Handles a Confirmed answer to the location dialog. If the permission was refused earlier, it
 * opens this app's system details settings. Otherwise it starts the fragment's permission launcher
 * again for coarse and fine location. PermissionMapCallback sets the locationPermissionDenied flag
 * it reads, when fine location is refused.
 */
package app.map.callbacks

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.push.AppLogger
import app.ui.MessageDialog
import com.jaltatia.screens.map.MapFragment

class LocationSettingsConfirmHandler(private val fragment: MapFragment) : (MessageDialog.Result) -> Unit {
    override fun invoke(result: MessageDialog.Result) {
        // Dismissed and Cancelled results fall through with no action.
        if (result == MessageDialog.Result.Confirmed) {
            // If the permission was already denied, requesting it again brings up no dialog,
            // so the App Settings screen is opened directly
            if (fragment.locationPermissionDenied) {
                AppLogger.log(
                    "MapFragment",
                    "Location permission: Go to settings confirmed. Opening Main settings because the permission was already denied.",
                    null
                )
                fragment.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().packageName, null)
                    )
                )
            } else {
                AppLogger.log(
                    "MapFragment",
                    "Location permission: Go to settings confirmed. Launching permission request again to open Permission settings.",
                    null
                )
                // Both location permissions are asked for in one request, so the result arrives as
                // a single map.
                fragment.locationPermissionRequestLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            }
        }
    }
}
