package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.ui.ScreenSurface
import app.util.collectAsLifecycleState

internal class DeleteAccountScreenLambda(private val host: DeleteAccountFragment) {
    @Composable
    operator fun invoke() {
        val viewModelObj = host.viewModel
        // This screen never navigates away by itself; every request outcome reaches the content
        // through this state.
        val content by viewModelObj.uiState.collectAsLifecycleState(host.lifecycle)
        ScreenSurface {
            app.account.DeleteAccountScreenContent(content)
        }
    }
}
