/*
 * Collects the view model's state tied to the fragment's lifecycle, pausing below STARTED, and
 * renders the screen content inside ScreenSurface.
 */
package app.stations

import androidx.compose.runtime.Composable
import app.ui.ScreenSurface
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun RootScreenComposable(fragment: StationsFragment) {

    val uiState =
        fragment.getViewModel().state.collectAsStateWithLifecycle(fragment.lifecycle)

    ScreenSurface {
        ScreenContentComposable(fragment = fragment, uiState = uiState)
    }
}
