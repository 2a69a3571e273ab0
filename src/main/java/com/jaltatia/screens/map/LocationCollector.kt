package com.jaltatia.screens.map

import androidx.compose.runtime.toMutableStateList
import android.location.Location
import app.push.AppLogger
import app.util.distanceMeters
import app.util.toLatLng
import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(val fragment: MapFragment): FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        AppLogger.log(tag, "Location collected from RecordRouteLocationsService: $value", null)

        var deltaDistance = 0.0
        // The first point has no predecessor, so it adds zero distance.
        if (fragment.viewModel.routePoints.isNotEmpty()) {
            deltaDistance =
                fragment.viewModel.routePoints.last().distanceMeters(value!!)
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
                routeSteps = fragment.viewModel.routePoints.toMutableStateList(),
                routeSpeed = value.speed,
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
