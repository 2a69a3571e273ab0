/*
 * Starts location updates once a multi-permission request returns with fine location granted; a
 * false or missing entry does nothing.
 */
package app.stations

import androidx.activity.result.ActivityResultCallback

class LocationPermissionCallback(private val fragment: StationsFragment) :
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {

        if (result["android.permission.ACCESS_FINE_LOCATION"] == true) {
            fragment.startLocationUpdates()
        }
    }
}
