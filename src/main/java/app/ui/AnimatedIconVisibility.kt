/*
 * Draws one 48dp circular button for an animated-visibility block, whose click runs a handler
 * built from the source item and the shared expanded state. The icon inside and its tint come from
 * ToggleIconContent, which gets the selected index and this button's own index.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AnimatedIconVisibility(
    private val iconSize: Modifier,
    private val source: SmartbikeFabMenuSubItemData,
    private val expanded: MutableState<Boolean>,
    private val selectedIndex: Int?,
    private val index: Int
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Keyed on source alone, so the handler object survives recompositions and is rebuilt only
        // when a different item is passed.
        val remembered = remember(source) {
            ResetAndRunAction(source, expanded)
        }
        Surface(
            onClick = remembered,
            modifier = iconSize.size(48.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surface,
            content = ToggleIconContent(source, selectedIndex, index)
        )
    }
}
