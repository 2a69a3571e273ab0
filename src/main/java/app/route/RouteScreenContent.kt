/*
 * Draws the route detail screen from RouteDetailViewModel state. A loading indicator is emitted
 * beside the surface and shows until isRouteSaved turns true.
 */
package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.LoadingIndicator
import app.ui.ScreenSurface

@Composable
fun RouteScreenContent(fragment: RouteScreen) {
    val uiState by fragment.detailViewModel.state.collectAsStateWithLifecycle(lifecycle = fragment.lifecycle)
    val isLoading = !uiState.isRouteSaved
    ScreenSurface {
        fragment.Content(uiState)
    }
    LoadingIndicator(showLoading = isLoading)
}
