/*
 * Pins an element to the parent's bottom and sides with fixed margins. No top link is set, so its
 * height is not stretched.
 */
package app.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class SpreadHorizontalConstraints(
    private val horizontalMargin: Dp,
    private val verticalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        val anchor = ref.parent
        ref.end.linkTo(anchor.end, margin = horizontalMargin)
        ref.start.linkTo(anchor.start, margin = horizontalMargin)
        ref.bottom.linkTo(anchor.bottom, margin = verticalMargin)
        // Example: a 16dp horizontal margin in a 360dp parent gives a 328dp width.
        ref.width = Dimension.fillToConstraints
    }
}
