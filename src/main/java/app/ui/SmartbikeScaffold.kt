package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Screen with the app bar titled by title, scrolling content and an optional button bar at the
 * bottom, which gets the modifier to place it with. A loading indicator covers it while isLoading.
 */
@Composable
fun SmartbikeScaffold(
    title: Int,
    isLoading: Boolean = false,
    bottomBar: (@Composable (Modifier) -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    MenuScaffold(title) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            content = content,
        )
        bottomBar?.invoke(Modifier.padding(16.dp))
    }
    LoadingIndicator(showLoading = isLoading)
}
