/*
 * Picks one of two filled arrow vectors from the expanded flag and shows it with Icon. Each vector
 * is built with ImageVector.Builder on the first call that needs it and stored in a file-level
 * variable. All instances therefore share the same two vectors, and later calls skip the build.
 * Reading expanded.value here means a change of the flag recomposes the icon with the other arrow.
 */
package app.purchase

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

// The two arrows, built on first use.
private var keyboardArrowUp: ImageVector? = null
/**
 * Stays null until the first composition with expanded false.
 */
private var keyboardArrowDown: ImageVector? = null

/**
 * Shows an up arrow while [expanded] is set and a down arrow otherwise. Each
 * icon is built once and then cached.
 */
class ExpandArrowIcon(
    val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        var icon: ImageVector?
        if (expanded.value) {
            icon = keyboardArrowUp
            // A non-null cached vector is used as is.
            if (icon == null) {
                val builder =
                    ImageVector.Builder("Filled.KeyboardArrowUp", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
                val fill = SolidColor(Color.Black)
                // 32 is only the starting capacity; the up path adds seven nodes and the down path
                // eight.
                val path = ArrayList<PathNode>(32)
                // Coordinates are in the 24 by 24 viewport given to the builder, independent of
                // the 24 dp size.
                path.add(PathNode.MoveTo(7.41f, 15.41f))
                path.add(PathNode.LineTo(12.0f, 10.83f))
                path.add(PathNode.RelativeLineTo(4.59f, 4.58f))
                path.add(PathNode.LineTo(18.0f, 14.0f))
                path.add(PathNode.RelativeLineTo(-6.0f, -6.0f))
                path.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
                path.add(PathNode.Close)
                builder.addPath(path, fill = fill)
                icon = builder.build()
                keyboardArrowUp = icon
            }
        } else {
            icon = keyboardArrowDown
            if (icon == null) {
                val builder =
                    ImageVector.Builder("Filled.KeyboardArrowDown", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
                val fill = SolidColor(Color.Black)
                val path = ArrayList<PathNode>(32)
                path.add(PathNode.MoveTo(7.41f, 8.59f))
                path.add(PathNode.LineTo(12.0f, 13.17f))
                path.add(PathNode.RelativeLineTo(4.59f, -4.58f))
                path.add(PathNode.LineTo(18.0f, 10.0f))
                path.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
                path.add(PathNode.RelativeLineTo(-6.0f, -6.0f))
                path.add(PathNode.RelativeLineTo(1.41f, -1.41f))
                path.add(PathNode.Close)
                builder.addPath(path, fill = fill)
                icon = builder.build()
                keyboardArrowDown = icon
            }
        }
        // The null content description leaves the icon without an accessibility label.
        Icon(icon, null)
    }
}
