package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.LoadingIndicator
import app.ui.ScreenSurface

@Composable
fun RouteScreenContent(fragment: RouteScreen) {
    // Collection follows the fragment's lifecycle and pauses while it is below STARTED.
    val uiState by fragment.routeViewModel.state.collectAsStateWithLifecycle(fragment.lifecycle)
    // Loading shows until the route is saved.
    val isLoading = !uiState.isRouteSaved
    LoadingIndicator(remember { GlobalDisabler() }, enabled = isLoading)
    ScreenSurface {
        RouteStateContent(fragment, uiState)
    }
}
