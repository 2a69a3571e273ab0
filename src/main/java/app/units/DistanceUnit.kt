package app.units

import com.jaltatia.R
import preferences.CodeProvider

/** The unit system distances, speeds and weights are shown in; the setting stores its code. */
enum class DistanceUnit(override val code: Int) : CodeProvider {
    Metric(0),
    Imperial(1),
    ;

    /** The choice's label in the settings picker. */
    val titleRes: Int
        get() = when (this) {
            Metric -> R.string.settings_distance_units_meters
            Imperial -> R.string.settings_distance_units_miles
        }
}
