/*
 * Applies the current bearing mode to the device sensors. When the mode is enabled, it registers
 * the fragment's sensor listener for rotation updates. Otherwise it unregisters the listener and
 * zeroes the stored bearing.
 */
package com.jaltatia.screens.map

import android.hardware.Sensor
import android.hardware.SensorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SensorToggleCoroutine(
    private val sensorManager: SensorManager?,
    private val uiState: MapViewModel.UiState,
    private val mapScreen: MapFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Without a SensorManager nothing is registered or reset.
        val sensorManager = sensorManager ?: return
        if (uiState.bearingModeEnabled) {
            // Fall back to the geomagnetic rotation vector when no rotation vector sensor exists
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                ?: sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)
            sensorManager.registerListener(mapScreen.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            sensorManager.unregisterListener(mapScreen.sensorListener)
            // Zeroing the bearing means the state no longer carries the last sensor reading once
            // bearing mode is off.
            mapScreen.viewModel().mutableUiState.update { it.copy(bearingValue = 0f) }
        }
    }
}
