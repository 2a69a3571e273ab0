/*
 * Serves as a text layout callback that keeps shrinking a shared text style while the text is too
 * wide, then raises a shared flag to say sizing has stopped.
 */
package app.dorrotix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

// Shrinks the font size by 10% on each layout that overflows the width, until 16sp is reached.
class ThresholdAnimator(
    val colorState: MutableState<TextStyle>,
    val finishedState: MutableState<Boolean>,
) : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
        // Each style change lays the text out again and calls back here. A style at 20sp goes to
        // 18, 16.2 and then 14.58, because 16.2 is still above 16. If the text still overflows at
        // 14.58, the flag is set.
        if (it.didOverflowWidth) {
            if (colorState.value.fontSize > 16.sp) {
                colorState.value =
                    colorState.value.copy(
                        fontSize = colorState.value.fontSize * 0.9f,
                    )
            } else {
                finishedState.value = true
            }
        } else {
            finishedState.value = true
        }
    }
}
