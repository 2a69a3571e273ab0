/*
 * Renders the routes screen inside a ScreenSurface from RoutesViewModel state. The state is
 * collected only while the fragment's lifecycle is at least started.
 */
package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
internal fun RouteContent(fragment: RideHistoryScreen) {
    val uiState by fragment.routesViewModel.state.collectAsStateWithLifecycle(lifecycle = fragment.lifecycle)
    ScreenSurface {
        fragment.ScreenContent(uiState)
    }
}
