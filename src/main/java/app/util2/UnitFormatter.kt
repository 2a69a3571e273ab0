/*
 * Formats calories, distances and weights as text and switches to the larger unit at 1000 base
 * units. Metric text goes through one shared DecimalFormat, imperial distance uses string
 * resources, and the distance unit is read from settings preferences, not passed in.
 */
package app.util2

import android.content.Context
import app.units.DistanceUnit
import preferences.AppPreferences
import preferences.PreferenceGroup
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

object UnitFormatter {
    /**
     * The format uses a comma separator, at most one decimal, no grouping and half-up rounding, so
     * 1234.56 becomes "1234,6".
     */
    private val decimalFormat = DecimalFormat().apply {
        decimalFormatSymbols = DecimalFormatSymbols().apply {
            decimalSeparator = ','
        }
        maximumFractionDigits = 1
        isGroupingUsed = false
        roundingMode = RoundingMode.HALF_UP
    }

    /**
     * For example, 1500 gives "1,5 kcal", while 999 stays "999 cal".
     */
    fun formatCalories(value: Double): String = if (value < 1000) "${decimalFormat.format(value)} cal" else "${decimalFormat.format(value / 1000)} kcal"

    fun formatDistance(value: Double, context: Context): String {
        val distanceUnit = AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.distanceUnitValue, DistanceUnit.Metric)
        return if (distanceUnit == DistanceUnit.Metric) {
            if (value < 1000.0) "${decimalFormat.format(value)} m" else "${decimalFormat.format(value / 1000)} km"
        } else {
            // Metres become feet, and from 1000 feet on, miles are feet / 5280, so 500 m is about
            // 1640 ft, about 0.31 mi.
            val feet = value * 3.28084
            if (feet < 1000.0) context.getString(R.string.metric__feets, feet.toInt())
            else context.getString(R.string.metric__miles, feet / 5280)
        }
    }

    fun formatWeight(value: Double, unit: DistanceUnit): String {
        return if (unit == DistanceUnit.Metric)
            // Imperial weight is always grams × 0.03527396 in ounces and never switches to a
            // larger unit.
            if (value < 1000.0) "${decimalFormat.format(value)} g" else "${decimalFormat.format(value / 1000)} kg"
        else "${decimalFormat.format(value * 0.03527396)} oz"
    }
}
