package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex

/**
 * While showLoading is true, covers the screen with a scrim and a spinner that swallows touches;
 * back then calls onRequestCloseAction when one is given.
 */
@Composable
fun LoadingIndicator(
    showLoading: Boolean = true,
    onRequestCloseAction: (() -> Unit)? = null,
) {
    if (!showLoading) return
    BackHandler(enabled = onRequestCloseAction != null) { onRequestCloseAction?.invoke() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(1f)
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
