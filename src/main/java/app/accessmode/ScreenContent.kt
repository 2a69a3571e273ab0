/*
 * Collects the ChangeSecurityPinFragment view model state and renders its form, then hands the PIN
 * to the parent host once validated.
 */
package app.accessmode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
fun ChangeSecurityPinFragment.ScreenContent() {
    val state by viewModel.uiState.collectAsStateWithLifecycle(lifecycle)

    if (state.validated) {
        // Keyed on a constant, so it runs once while validated stays true; nothing happens unless
        // the parent is an AccessModeFragment2.
        LaunchedEffect(true) {
            (parentFragment as? AccessModeFragment2)?.apply {
                showConfirmFragment(state.pin.text)
            }
        }
    }
    ScreenSurface {
        Content(state)
    }
}
