package app.map.callbacks

import android.Manifest
import app.push.AppLogger
import com.jaltatia.screens.map.MapFragment

class PermissionMapCallback(private val fragment: MapFragment) : d.b_2 {
    override fun a(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val permissions = result as Map<String, Boolean>
        // Only fine location is checked; a missing key counts as granted, and coarse alone counts
        // as denied.
        if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == false) {
            fragment.viewModel().setReceivingLocation(false)
            AppLogger.log(
                "MapFragment",
                "${Manifest.permission.ACCESS_FINE_LOCATION} permission was denied",
                null
            )
            // Remembered so the next confirmation opens app settings instead of requesting again.
            fragment.locationPermissionDenied = true
        } else {
            AppLogger.log(
                "MapFragment",
                "${Manifest.permission.ACCESS_FINE_LOCATION} permission was granted. Continue with ${fragment.viewModel().locationJob}",
                null
            )
            // Updates start first; the receiving flag then follows whether location settings are
            // satisfied.
            fragment.startLocationUpdates()
            fragment.viewModel().setReceivingLocation(fragment.checkLocationSettings(false))
            fragment.locationPermissionGranted = true
        }
    }
}
