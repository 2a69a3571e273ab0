/*
 * Measures the distance from a map LatLng to a device Location through the platform's
 * distanceBetween, which writes its result into a one-element array.
 */
package app.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng

// Distance in meters; 0.0 when the computation fails.
fun LatLng.distanceMeters(position: Location): Double {
    val dist = FloatArray(1)
    try {
        Location.distanceBetween(latitude, longitude, position.latitude, position.longitude, dist)
    } catch (e: Exception) {
        return 0.0
    }
    return dist[0].toDouble()
}
