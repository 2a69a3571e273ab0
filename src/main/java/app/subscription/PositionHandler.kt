/*
 * Used as a layout callback, it stores in target the element's vertical offset within its parent,
 * in whole pixels, or 0 when there is no parent.
 */
package app.subscription

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class PositionHandler (
    private val target: MutableIntState
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val layoutCoordinates = coordinates.parentLayoutCoordinates
        val pxDelta = (layoutCoordinates?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero).y

        // toInt truncates toward zero, e.g. 12.7 becomes 12.
        target.intValue = pxDelta.toInt()
    }
}
