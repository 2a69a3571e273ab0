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
     * Same as EndGuidelineConstraints, except that end is tied to reference.start with margin 16.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.end.linkTo(reference.start, 16.dp)
    }
}
