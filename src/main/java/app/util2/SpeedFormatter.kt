/*
 * Treats speed as metres per second and shows km/h (×3.6) or mph (×2.23693629), so 10 becomes 36
 * km/h before number formatting.
 */
package app.util2

import android.annotation.SuppressLint
import app.text.NumberText
import app.units.DistanceUnit

object SpeedFormatter {
    @SuppressLint("DefaultLocale")
    fun formatSpeed(speed: Float, unit: DistanceUnit): String {
        return if (unit == DistanceUnit.Metric)
            "${NumberText.format(speed * 3.6)} km/h"
        else
            "${NumberText.format(speed * 2.23693629)} mph"
    }
}
