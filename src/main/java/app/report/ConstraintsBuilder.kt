package app.report

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block of a layout element: links four anchors of the element to anchors of its parent.
 */
object ConstraintsBuilder : (ConstrainScope) -> Unit {

    override operator fun invoke(
        scope: ConstrainScope
    ) {
        val parent = scope.parent
        // All four calls pass the same margin 0.0f and flag 6; only the anchor pairs differ.
        scope.start.linkTo(parent.start)
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.end.linkTo(parent.end)
    }
}
