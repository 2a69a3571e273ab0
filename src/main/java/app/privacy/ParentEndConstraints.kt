package app.privacy

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope


/**
 * Этот блок выставляет ограничения для виджета в ConstraintLayout
 */
object ParentEndConstraints : (ConstrainScope) -> Unit {
    /**
     * A stateless object, so a single remembered instance never needs rebuilding; bottom margin is 16.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.start.linkTo(parent.start)
        scope.end.linkTo(parent.end)
        scope.bottom.linkTo(parent.bottom, 16.dp)
    }
}
