package app.units

import preferences.CodeProvider

/** The unit system distances, speeds and weights are shown in; the setting stores its code. */
enum class DistanceUnit(override val code: Int) : CodeProvider {
    Metric(0),
    Imperial(1),
}
