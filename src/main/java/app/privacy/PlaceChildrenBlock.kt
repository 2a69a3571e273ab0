package app.privacy

import G0.L_2
import G0.i0_2

import j1.x_2

/**
 * Placement reuses the measurer and measurables captured during the measure pass.
 */
class PlaceChildrenBlock(
    val pageMeasurer: x_2,
    val measurables: List<L_2>
) : (i0_2.a_2) -> Unit {
    override fun invoke(placeable: i0_2.a_2) {
        pageMeasurer.e(placeable, measurables)
    }
}
