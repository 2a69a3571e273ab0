/*
 * Placement step returned from OnboardingMeasurePolicy: it keeps the measurer and measurables from
 * measurement, and the measurer positions them when children are placed.
 */
package app.privacy

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer



class PlaceChildrenBlock(
    val pageMeasurer: Measurer,
    val measurables: List<Measurable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placeable: Placeable.PlacementScope) {
        pageMeasurer.performLayout(placeable, measurables)
    }
}
