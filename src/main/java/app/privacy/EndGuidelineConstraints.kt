package app.privacy

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope


/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
class EndGuidelineConstraints(
    val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    /**
     * top and bottom follow the parent with margin 0; end sits 20 from guideline.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.end.linkTo(guideline, 20.dp)
    }
}
