/*
 * Toggles the map's bearing mode if the device has an orientation sensor, and shows a short toast
 * if it has none. It does nothing while the fragment has no context.
 */
package app.map.callbacks

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.jaltatia.R
import com.jaltatia.screens.map.MapFragment

class BearingModeToggleAction(private val fragment: MapFragment) : () -> Unit {
    override fun invoke() {
        fragment.context?.let { context ->
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // The plain rotation vector sensor is tried first, and the geomagnetic one is only a
            // fallback.
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                ?: sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)
            if (sensor == null) {
                Toast.makeText(context, R.string.bearing_mode_unavailable, Toast.LENGTH_SHORT).show()
            } else {
                // The event is chosen from the state before the toggle, so an enabled mode logs
                // DisableBearingMode.
                if (fragment.viewModel().uiState.value.bearingModeEnabled) {
                    AnalyticsLogger.logMap(AnalyticsEvent.DisableBearingMode)
                } else {
                    AnalyticsLogger.logMap(AnalyticsEvent.EnableBearingMode)
                }
                fragment.viewModel().toggleBearingMode()
            }
        }
    }
}
