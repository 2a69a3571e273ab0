/*
 * Renders the change-password screen from the host fragment's view model state, collected only
 * while the fragment lifecycle is active, and pops the back stack once when that state first
 * reports success.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.ScreenSurface
import androidx.lifecycle.compose.collectAsStateWithLifecycle

internal class ChangePasswordScreenLambda(private val host: ChangePasswordFragment) {
    @Composable
    operator fun invoke() {
        val viewModel: ChangePasswordViewModel = host.viewModel
        val uiState = viewModel.uiState.collectAsStateWithLifecycle(lifecycle = host.lifecycle)

        if (uiState.value.showSuccess) {
            LaunchedEffect(true) {
                host.popBackStackAction()
            }
        }
        ScreenSurface {
            ChangePasswordScreenContent(host, uiState)
        }
    }
}
