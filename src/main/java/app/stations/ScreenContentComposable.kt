/*
 * Reads the current UiState here, so each new state recomposes this function and hands a snapshot
 * to fragment.ScaffoldContent.
 */
package app.stations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun ScreenContentComposable(
    fragment: StationsFragment,
    uiState: State<StationsViewModel.UiState>
) {

    val state = uiState.value

    fragment.ScaffoldContent(state = state)
}
