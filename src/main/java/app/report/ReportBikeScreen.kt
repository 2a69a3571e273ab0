package app.report

import androidx.compose.runtime.Composable
import app.ui.LoadingIndicator
import app.ui.ScreenSurface

@Composable
fun ReportBikeScreen2.ReportBikeScreen() {
    val uiState = viewModel.uiState.collectState(lifecycle)
    LoadingIndicator(NavigateOnStateAction(this, uiState), topPadding = true)
    ScreenSurface {
        // The content reads the same collected state the loading indicator is given.
        ReportBikeContent(uiState)
    }
}
