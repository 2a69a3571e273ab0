package com.jaltatia.screens.map

import X.z1_2
import android.location.Location
import app.push.AppLogger
import app.func.FlowCollector
import util.distanceMeters
import util.toLatLng

class LocationCollector(val fragment: MapFragment): FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        AppLogger.log(tag, "Location collected from RecordRouteLocationsService: $value", null)

        var deltaDistance = 0.0
        // The first point has no predecessor, so it adds zero distance.
        if (fragment.viewModel.routePoints.isNotEmpty()) {
            deltaDistance =
                distanceMeters(fragment.viewModel.routePoints.last(), value!!)
        }
        // Appended after the distance is computed, so last() above is still the previous point.
        fragment.viewModel.routePoints.add(value!!.toLatLng())
        fragment.viewModel.speedSamples.add(value.speed to value.time)

        // Retry until the UI state is replaced atomically
        val uiStateFlow = fragment.viewModel.mutableUiState
        // compareAndSet fails if another writer changed the state between read and write, and the
        // retry keeps that distance increment from being lost.
        while (true) {
            val current = uiStateFlow.value
            val updated = current.copy(
                routePoints = z1_2.g(fragment.viewModel.routePoints),
                currentVelocity = value.speed,
                routeDistance = (current.routeDistance ?: 0.0) + deltaDistance
            )
            if (uiStateFlow.compareAndSet(current, updated)) {
                break
            }
        }
        // The camera follows each fix at zoom 17.
        fragment.viewModel.moveCamera(value.toLatLng(), 17f)
    }

    companion object {
        val tag = "MapFragment"
    }
}
