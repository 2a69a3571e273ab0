/*
 * Reads the collected state's current value and passes it to the fragment's renderContent, so each
 * state change recomposes the screen.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

public class ScreenStateContent(
  private val fragment: EditPersonalDetailsFragment,
  private val state: State<PersonalDetailsViewModel.UiState>,
) {
  @Composable
  fun invoke() {
    var localState = state.value
    fragment.renderContent(localState)
  }
}
