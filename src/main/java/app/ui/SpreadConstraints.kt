/*
 * Places an element below an anchor and stretches it into the space bounded by the parent's edges.
 * When trailing content exists, the bottom bound is the end anchor's top instead. The visible flag
 * insets both sides by indicatorSize. trailingContent is only tested for null here and is never
 * drawn.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SpreadConstraints(
    private val visible: Boolean,
    private val indicatorSize: Dp,
    private val anchor: ConstrainedLayoutReference,
    private val trailingContent: (@Composable (Modifier) -> Unit)?,
    private val endAnchor: ConstrainedLayoutReference,
    private val trailingSpacing: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        val parent = ref.parent
        ref.end.linkTo(
            anchor = parent.end,
            margin = if (visible) indicatorSize else 0.dp
        )
        ref.start.linkTo(
            anchor = parent.start,
            margin = if (!visible) 0.dp else indicatorSize
        )
        ref.top.linkTo(anchor.bottom)
        // Example: with visible false and no trailing content, the bottom meets parent.bottom at
        // 0dp. With trailing content present, it meets endAnchor.top at trailingSpacing.
        ref.bottom.linkTo(
            anchor = if (trailingContent != null) {
                endAnchor.top
            } else {
                parent.bottom
            },
            margin = if (visible || trailingContent != null) {
                trailingSpacing
            } else {
                0.dp
            }
        )
        ref.width = Dimension.fillToConstraints
        ref.height = Dimension.fillToConstraints
    }
}
