/*
 * Renders the profile screen from the customer-details UI state, collected against the fragment's
 * lifecycle. It starts a one-time UiStateCollector effect and draws ScreenContent inside
 * ScreenSurface.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

class ProfileScreenContent(private val viewModel: MyAccountDetailsFragment) {

    @Composable
    operator fun invoke() {
        val lifecycle = viewModel.customerDetailsViewModel
        val observedLifecycle =
            lifecycle
                .uiState
                .collectAsStateWithLifecycle(viewModel.lifecycle)
        // The constant key true keeps the effect from restarting on recomposition.
        LaunchedEffect(true, block = {
            UiStateCollector(viewModel)(this)
        })
        ScreenSurface {
            ScreenContent(viewModel, observedLifecycle)()
        }
    }
}
