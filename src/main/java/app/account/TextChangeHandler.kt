package app.account

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class TextChangeHandler(private val viewModel: DeleteAccountFragment) : (String) -> Unit {

    /**
     * Each edit replaces the username field in deleteAccountViewModel state.
     */
    override fun invoke(newValue: String) {
        viewModel.deleteAccountViewModel.value.uiState.update {
            it.copy(username = TextFieldValue(newValue))
        }
    }
}
