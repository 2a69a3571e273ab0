package com.jaltatia.screens.map

import android.os.IBinder
import app.map.callbacks.LocationDeduplicator
import app.push.AppLogger

class LocationServiceCollector(
    private val serviceBinder: IBinder,
    private val fragment: MapFragment) {

    suspend operator fun invoke() {
        val recordRouteLocationsServiceTag = RecordRouteLocationsService::class.simpleName

        AppLogger.log(
            "MapFragment",
            "Repeating the $recordRouteLocationsServiceTag's locations flow collect",
            null
        )

        // This cast holds only for a binder returned by this service's onBind in the same process.
        val localBinder =
            serviceBinder as RecordRouteLocationsService.LocalBinder
        // Seeds the deduplicator with a snapshot of the last recorded fix, or null when none
        // exists.
        localBinder.getService().coroutineScope
            .collect(
                LocationDeduplicator(
                    LocationCollector(fragment),
                    localBinder.getService().locations
                        .toList().lastOrNull()
                )
            )
    }
}
