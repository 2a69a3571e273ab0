package app.report

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
fun ReportBikeScreen2.ReportBikeScreen() {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle(lifecycle)
    // Back leaves the contact form, then the form, then the screen.
    BackHandler(onBack = NavigateOnStateAction(this, uiState))
    ScreenSurface {
        // The content reads the same collected state the loading indicator is given.
        ReportBikeContent(uiState)
    }
}
