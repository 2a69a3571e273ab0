/*
 * Overlays a toggleable speed-dial menu on top of the given content. A single remembered Boolean
 * holds whether the menu is expanded. The floating action button flips that Boolean. Each
 * sub-item's AnimatedVisibility and the toggle icon read it, and the same state object is passed
 * to AnimatedIconVisibility. The content is composed first, so the sub-items and the button draw
 * over it.
 */
@file:JvmName("SubMenuItems")

package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SubMenuRow(
    modifier: Modifier,
    subItems: List<SmartbikeFabMenuSubItemData>,
    selectedIndex: Int?,
    content: @Composable BoxScope.() -> Unit
) {
    val isExpandedState = remember { mutableStateOf(false) }
    Box(modifier.fillMaxSize()) {
        content()
        subItems.forEachIndexed { index, item ->
            // Items appear one after another and disappear in reverse order
            val enterTween = remember {
                // Example with three items: the enter delays are 0, 50 and 100 ms, so the lowest
                // item appears first.
                scaleIn(tween(delayMillis = index * 50))
            }
            val exitTween = remember {
                // With three items, the exit delays are 100, 50 and 0 ms, so the top item leaves
                // first.
                scaleOut(tween(delayMillis = (subItems.size - index - 1) * 50))
            }
            AnimatedVisibility(
                visible = isExpandedState.value,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = ((index + 1) * 64 + 42).dp),
                enter = enterTween,
                exit = exitTween
            ) {
                AnimatedIconVisibility(Modifier, item, isExpandedState, selectedIndex, index)
            }
        }
        val buttonShape = CircleShape
        FloatingActionButton(
            onClick = {
                isExpandedState.value = !isExpandedState.value
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp, bottom = 42.dp)
                .size(48.dp),
            shape = buttonShape,
            containerColor = MaterialTheme.colorScheme.primary
        ) {
            // A new wrapper is created on each recomposition and invoked at once. It reads the
            // expanded state to choose its icon.
            ToggleIconContent2(isExpandedState)()
        }
    }
}
