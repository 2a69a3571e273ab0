package app.privacy

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope


/**
 * Этот блок выставляет ограничения виджета в ConstraintLayout
 */
class StartGuidelineConstraints(
    val guideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    /**
     * Links bottom to guideline and top, start and end to the parent, every margin 0.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(guideline)
        val parent = scope.parent
        scope.start.linkTo(parent.start)
        scope.end.linkTo(parent.end)
        scope.top.linkTo(parent.top)
    }
}
