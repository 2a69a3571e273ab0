/*
 * Constrains an element to span the parent's width and to fill the vertical gap between the
 * anchor's bottom edge and the parent's bottom edge.
 */
package app.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SpreadChainConstraints(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        val parent = ref.parent
        ref.end.linkTo(parent.end)
        ref.start.linkTo(parent.start)
        ref.top.linkTo(anchor.bottom)
        ref.bottom.linkTo(parent.bottom)
        // fillToConstraints makes the height exactly that gap.
        ref.height = Dimension.fillToConstraints
    }
}
