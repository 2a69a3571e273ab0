package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import app.ui.ScreenSurface
import app.util.collectAsLifecycleState

internal class ChangePasswordScreenLambda(private val host: ChangePasswordFragment) {
    @Composable
    operator fun invoke() {
        val viewModel: ChangePasswordViewModel = host.viewModel
        val uiState by viewModel.uiState.collectAsLifecycleState(host.lifecycle)

        // The effect is keyed on a constant, so it pops the back stack once when success appears,
        // not again on each recomposition.
        if (uiState.showSuccess) {
            LaunchedEffect(true) {
                host.popBackStack()
            }
        }
        ScreenSurface {
            app.account.ChangePasswordScreenContent(uiState)
        }
    }
}
