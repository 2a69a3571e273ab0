package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ScreenContent(
    private val viewModel: MyAccountDetailsFragment,
    private val state: MutableState<CustomerDetailsViewModel.UiState>,
) {
    /**
     * Reading state.value during composition makes this recompose when the state changes.
     */
    @Composable
    operator fun invoke() = viewModel.renderContent(state.value)
}
