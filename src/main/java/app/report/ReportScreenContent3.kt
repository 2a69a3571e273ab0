package app.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface
import app.ui.LoadingIndicator

@Composable
fun ReportScreenContent3(screen: ReportUnrecognizedBikeFragment) {
    val viewModel = screen.viewModel
    // Collection follows screen.lifecycle, so updates pause while that lifecycle is below STARTED.
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle(screen.lifecycle)
    LoadingIndicator(
        resetHandler = remember(screen) { { screen.viewModel.resetShowState() } },
        showLoading = stateHolder.value.showShortTermCredentialsForm
    )

    ScreenSurface {
        ReportContentBody(
            screen = screen,
            stateHolder = stateHolder
        )
    }
}
