/*
 * Draw lambda for drawWithContent that draws the wrapped content only while the shared Boolean
 * state is true.
 */
package app.dorrotix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class VisibleStateDrawer(val visibleState: MutableState<Boolean>) : (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        if (visibleState.value)
            drawWithContent.drawContent()
    }
}
