package app.purchase

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Icon button that toggles [expandedState] and shows the matching arrow.
 */
class ExpandArrowButton(
    val expandedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Created once, so the first toggle built here is reused on every later call.
        val onClick = remember { { expandedState.value = !expandedState.value } }
        IconButton(
            onClick,
        ) {
            ExpandArrowIcon(expandedState)()
        }
    }
}
