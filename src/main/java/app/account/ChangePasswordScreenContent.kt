/*
 * Reads the current snapshot from the collected state and hands it to the fragment's Content.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.account.ChangePasswordViewModel.ChangePasswordUiState

@Composable
internal fun ChangePasswordScreenContent(
    fragment: ChangePasswordFragment,
    state: State<ChangePasswordUiState>
) {
    fragment.Content(state = state.value)
}
