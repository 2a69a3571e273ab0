/*
 * Draws a circle centred in the draw area, solid when filled and otherwise an 8-pixel outline.
 */
package app.report

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class CanvasDotDrawer(private val color: Color, private val filled: Boolean) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // An outline's radius shrinks by 8 so its stroke stays inside the bounds; a 100-pixel area
        // gives 50 when filled and 42 when outlined.
        val radius = drawScope.size.minDimension / 2 - (if (filled) 0.0f else 8.0f)
        drawScope.drawCircle(
            color = color,
            radius = radius,
            style = if (filled) Fill else Stroke(width = 8f)
        )
    }
}
