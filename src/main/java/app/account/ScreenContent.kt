/*
 * A Composable callable that renders the fragment's content from the current value of the given
 * state.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ScreenContent(
    private val viewModel: MyAccountDetailsFragment,
    private val state: State<CustomerDetailsViewModel.UiState>,
) {
    @Composable
    operator fun invoke() = viewModel.renderContent(state.value)
}
