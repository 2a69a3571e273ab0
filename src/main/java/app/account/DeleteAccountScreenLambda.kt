/*
 * Renders the delete-account screen from the host fragment's view model state, collected while its
 * lifecycle is active; unlike change-password, it does no navigation itself.
 */
package app.account

import androidx.compose.runtime.Composable
import app.ui.ScreenSurface
import androidx.lifecycle.compose.collectAsStateWithLifecycle

internal class DeleteAccountScreenLambda(private val host: DeleteAccountFragment) {
    @Composable
    operator fun invoke() {
        val viewModelObj = host.viewModel
        val content = viewModelObj.uiState.collectAsStateWithLifecycle(lifecycle = host.lifecycle)
        ScreenSurface {
            app.account.DeleteAccountScreenContent(host, content)
        }
    }
}
