package app.privacy

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope


/**
 * Этот блок выставляет ограничения виджета в ConstraintLayout
 */
class StartGuidelineConstraints(
    val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    /**
     * Links start to guideline and top, bottom and end to the parent, every margin 0.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(guideline)
        val parent = scope.parent
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.end.linkTo(parent.end)
    }
}
