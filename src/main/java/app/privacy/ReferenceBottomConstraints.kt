package app.privacy

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference


/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
class ReferenceBottomConstraints(
    val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Same as EndGuidelineConstraints, except that top is tied to reference.bottom with margin 16.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.start.linkTo(parent.start)
        scope.end.linkTo(parent.end)
        scope.top.linkTo(reference.bottom, 16.dp)
    }
}
