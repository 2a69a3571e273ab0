/*
 * Adds lines to the path from its current point to the top-right corner, down to Float.MAX_VALUE,
 * then left to x zero.
 */
package app.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

internal class CornerShape : (Path, Size, LayoutDirection) -> Unit {
    override fun invoke(path: Path, size: Size, layoutDirection: LayoutDirection) {
        path.lineTo(size.width, 0.0F)
        path.lineTo(size.width, Float.MAX_VALUE)
        path.lineTo(0.0F, Float.MAX_VALUE)
    }
}
