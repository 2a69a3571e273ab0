/*
 * Draws a toggle icon tinted onPrimary. Because the expanded flag is read during composition, the
 * icon recomposes and swaps drawables whenever that shared state changes.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

class ToggleIconContent2(
    private val showIcon: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Drawable for the expanded state, else for the collapsed state
        val resourceId = if (showIcon.value) {
            2131165650
        } else {
            2131165652
        }
        // The onPrimary tint matches the primary container color of the floating action button
        // that hosts this icon.
        Icon(
            painterResource(resourceId),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}
