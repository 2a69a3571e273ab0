/*
 * Root composable of the report screen. It collects the view model's UI state, makes Back depend
 * on the credentials form, and renders ReportContentBody inside ScreenSurface.
 */
package app.report

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
fun ReportScreenContent3(screen: ReportUnrecognizedBikeFragment) {
    val viewModel = screen.viewModel
    // Collection follows the fragment's lifecycle, so the state is read only while that lifecycle
    // is at least STARTED.
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle(screen.lifecycle)
    // While the credentials form shows, Back closes it instead of leaving the screen.
    BackHandler(
        enabled = stateHolder.value.showShortTermCredentialsForm,
        onBack = remember(screen) { ResetStateAction(screen) }
    )

    ScreenSurface {
        ReportContentBody(
            screen = screen,
            stateHolder = stateHolder
        )
    }
}
