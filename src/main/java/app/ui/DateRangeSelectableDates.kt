/*
 * Limits which dates and years a Material 3 date picker accepts, using bounds kept in mutable
 * state that the picker reads each time it checks a value. When years is null, every date and year
 * is allowed.
 */
package app.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState

@ExperimentalMaterial3Api
class DateRangeSelectableDates(
    private val years: Int?,
    private val minYearState: MutableIntState,
    private val maxYearState: MutableIntState,
    private val minDateValueState: MutableLongState,
    private val maxDateValueState: MutableLongState
) : SelectableDates {
    @ExperimentalMaterial3Api
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        if (years == null) return true
        // Both bounds are inclusive: with min 100 and max 200, 100 and 200 pass and 201 fails.
        return !(utcTimeMillis > maxDateValueState.longValue || minDateValueState.longValue > utcTimeMillis)
    }

    @ExperimentalMaterial3Api
    override fun isSelectableYear(year: Int): Boolean {
        if (years == null) return true
        // Same inclusive test on years: with min 2000 and max 2010, 2010 is selectable and 2011 is
        // not.
        return !(year > maxYearState.intValue || minYearState.intValue > year)
    }
}
