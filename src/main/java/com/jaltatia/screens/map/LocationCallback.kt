package com.jaltatia.screens.map

import com.google.android.gms.location.LocationResult
import app.push.AppLogger

class LocationCallback(
    val recordRouteLocationsService: RecordRouteLocationsService
) : com.google.android.gms.location.LocationCallback() {
    /**
     * Only the newest fix of a batch is kept. A null lastLocation changes neither the list nor the
     * flow.
     */
    override fun onLocationResult(result: LocationResult) {
        val tag = RecordRouteLocationsService.tag

        AppLogger.log(tag, "onLocationResult ", "${result.lastLocation}")

        val location = result.lastLocation
        if (location != null) {
            recordRouteLocationsService.locations.add(location)
            recordRouteLocationsService.locationFlow.value = location
        }
    }
}
