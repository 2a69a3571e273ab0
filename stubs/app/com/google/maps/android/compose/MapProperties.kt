// Stand-in for maps-compose's MapProperties, MapType and MapUiSettings: the settings the GoogleMap composable applies.
package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap as MapObject

enum class MapType(val value: Int) {
    NONE(MapObject.MAP_TYPE_NONE),
    NORMAL(MapObject.MAP_TYPE_NORMAL),
    SATELLITE(MapObject.MAP_TYPE_SATELLITE),
    TERRAIN(MapObject.MAP_TYPE_TERRAIN),
    HYBRID(MapObject.MAP_TYPE_HYBRID),
}

/**
 * maps-compose's MapProperties also has isTrafficEnabled, isMyLocationEnabled and more; only
 * mapType is kept here.
 */
class MapProperties(
    val mapType: MapType = MapType.NORMAL,
) {
    override fun equals(other: Any?): Boolean = other is MapProperties && other.mapType == mapType
    override fun hashCode(): Int = mapType.hashCode()
    override fun toString(): String = "MapProperties(mapType=$mapType)"
}

/**
 * maps-compose's version also has compassEnabled and other flags.
 */
class MapUiSettings(
    val myLocationButtonEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
) {
    override fun equals(other: Any?): Boolean =
        other is MapUiSettings && other.myLocationButtonEnabled == myLocationButtonEnabled && other.zoomControlsEnabled == zoomControlsEnabled
    override fun hashCode(): Int = 31 * myLocationButtonEnabled.hashCode() + zoomControlsEnabled.hashCode()
    override fun toString(): String = "MapUiSettings(myLocationButtonEnabled=$myLocationButtonEnabled, zoomControlsEnabled=$zoomControlsEnabled)"
}
