package app.map.callbacks

import android.os.Build
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

/**
 * @property depth height of the pointer at the bottom centre (drawn on API 28+ only); the straight
 * bottom edge sits this far above the full height
 */
class CutoutShape(val depth: Float) : (Path, Size, LayoutDirection) -> Unit {
    /**
     * Below API 28 the bottom edge is straight; on 28+ a pointer is cut in at its centre.
     */
    override fun invoke(path: Path, size: Size, direction: LayoutDirection) {
        path.apply {
            moveTo(0f, 0f)
            lineTo(size.width, 0f)
            lineTo(size.width, size.height - depth)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Pointer base is depth wide, tip depth below it; width 200, depth 10 gives base
                // 95..105, tip at 100.
                lineTo(size.width / 2f + depth / 2f, size.height - depth)
                lineTo(size.width / 2f, size.height)
                lineTo(size.width / 2f - depth / 2f, size.height - depth)
            }
            lineTo(0f, size.height - depth)
        }
    }
}
