/*
 * Reads the current login state and passes it to the fragment's renderContent.
 */
package app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun LoginContent(fragment: LoginFragment, state: State<LoginViewModel.UiState>) {
    val stateValue = state.value
    with(fragment) {
        renderContent(stateValue)
    }
}
