/*
 * Records the outcome of the location permission request on the fragment. A refused fine-location
 * permission stops location reception and sets locationPermissionDenied. Any other outcome starts
 * location updates and sets locationPermissionGranted.
 */
package app.map.callbacks

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import app.push.AppLogger
import com.jaltatia.screens.map.MapFragment

class PermissionMapCallback(private val fragment: MapFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        val permissions = result
        // Only an explicit false counts as a refusal, so a result map without the fine-location
        // key takes the granted path.
        if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == false) {
            fragment.viewModel().setReceivingLocation(false)
            AppLogger.log(
                "MapFragment",
                "${Manifest.permission.ACCESS_FINE_LOCATION} permission was denied",
                null
            )
            fragment.locationPermissionDenied = true
        } else {
            AppLogger.log(
                "MapFragment",
                "${Manifest.permission.ACCESS_FINE_LOCATION} permission was granted. Continue with ${fragment.viewModel().locationJob}",
                null
            )
            fragment.startLocationUpdates()
            // Reception is switched on only as far as checkLocationSettings(false) allows.
            fragment.viewModel().setReceivingLocation(fragment.checkLocationSettings(false))
            fragment.locationPermissionGranted = true
        }
    }
}
