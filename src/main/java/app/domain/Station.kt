/*
 * Represents a bike station as a place search result, with availability, status and a favourite
 * flag.
 */
package app.domain

import app.map.callbacks.PlaceSearchResult
import app.util.distanceMeters
import android.location.Location
import com.google.android.gms.maps.model.LatLng

data class Station(
    @JvmField val id: String,
    override val name: String,
    override val address: String,
    val location: LatLng,
    val isActive: Boolean,
    val stationStatus: StationStatus,
    val closedCause: ClosedCause?,
    val bikes: Int,
    val slots: Int,
    var isFavorite: Boolean
) : PlaceSearchResult {
    /**
     * This is declared in the class body, so it is excluded from the data class's equals,
     * hashCode, copy and toString. It holds the last value computed by distanceFrom.
     */
    var distance: Double = 0.0
    /**
     * Returns 0.0 and stores it when the given location is null or the station sits at exactly
     * (0.0, 0.0). Otherwise it stores and returns the distance in meters.
     */
    fun distanceFrom(location: Location?): Double {
        distance = if((this.location.latitude != 0.0 || this.location.longitude != 0.0) && location != null)
            this.location.distanceMeters(location)
        else
            0.0
        return distance
    }

    override fun toString(): String {
        return "Station(id=$id, name=$name, address=$address, location=$location" + "" +
            "$isActive, stationStatus=$stationStatus, closedCause=$closedCause, bikes=$bikes, slots=$slots, isFavorite=$isFavorite)"
    }
}
