package app.ui.components

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

/**
 * A clip path for GenericShape: the element's own area and a band below it, so a shadow drawn under it shows
 * only along its bottom edge.
 */
class BottomShadowPath : (Path, Size, LayoutDirection) -> Unit {
    override fun invoke(path: Path, size: Size, layoutDirection: LayoutDirection) {
        path.addRect(Rect(0f, 0f, size.width, size.height * 2))
    }
}
