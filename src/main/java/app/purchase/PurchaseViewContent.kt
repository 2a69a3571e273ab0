/*
 * Composable entry for the postal address screen. It collects the fragment's view model state,
 * starts the init coroutine once, and draws the fragment's PostalAddressContent with that state.
 */
package app.purchase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

class PurchaseViewContent(private val fragment: PostalAddressFragment) {
    @Composable
    operator fun invoke() {
        val viewModel = fragment.viewModel
        val uiState by viewModel.uiState.collectAsStateWithLifecycle(
            lifecycle = fragment.lifecycle
        )
        // The constant key runs the init coroutine once when this enters the composition, not on
        // each recomposition.
        LaunchedEffect(true) {
            InitViewModelCoroutine(fragment).run()
        }

        ScreenSurface {
            fragment.PostalAddressContent(uiState)
        }
    }
}
