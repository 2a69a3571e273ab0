package app.privacy

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope


/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
class EndGuidelineConstraints(
    val guideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    /**
     * start and end follow the parent with margin 0; top sits 20 below guideline.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.start.linkTo(parent.start)
        scope.end.linkTo(parent.end)
        scope.top.linkTo(guideline, 20.dp)
    }
}
