// Stand-in for the directions web service the map asks for a bike route (no host is reached): the route it gives is
// the direct line from origin to destination, as points every 50 m or so.
package app.directions

import com.google.android.gms.maps.model.LatLng
import kotlin.math.ceil

object DirectionsUtils {
    class Directions(val points: List<LatLng>)

    fun requestDirections(origin: LatLng, destination: LatLng): Directions {
        val result = FloatArray(1)
        android.location.Location.distanceBetween(origin.latitude, origin.longitude, destination.latitude, destination.longitude, result)
        val steps = ceil(result[0] / 50.0).toInt().coerceAtLeast(1)
        return Directions((0..steps).map { i ->
            val f = i.toDouble() / steps
            LatLng(origin.latitude + (destination.latitude - origin.latitude) * f, origin.longitude + (destination.longitude - origin.longitude) * f)
        })
    }
}
