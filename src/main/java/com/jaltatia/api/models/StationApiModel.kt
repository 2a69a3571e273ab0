/*
 * Describes a station by name, address, type string and coordinates, with the coordinates nested
 * as latitude and longitude.
 */
package com.jaltatia.api.models

data class StationApiModel(val id : String, val name : String, val address : String, val stationType : String, val location : LocationApiModel)
{
    data class LocationApiModel(val lat : Double, val lon : Double)

    /**
     * True only for an exact, case-sensitive match with "TPV", so a type of "tpv" gives false.
     */
    val isTpv: Boolean
        get() = stationType.equals(STATION_TPV, ignoreCase = false)

    companion object {
        private const val STATION_TPV = "TPV"
    }
}
