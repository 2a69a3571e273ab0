/*
 * Pins a constrained element to the parent's top, bottom and end edges; with top and bottom both
 * linked, the element sits between them at the default vertical bias.
 */
package app.ui

import androidx.constraintlayout.compose.ConstrainScope

class ConstrainToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.bottom.linkTo(parent.bottom)
        scope.top.linkTo(parent.top)
        scope.end.linkTo(parent.end)
    }
}
