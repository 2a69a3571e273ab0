package app.account

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class TextChangeHandler(private val viewModel: DeleteAccountFragment) : (String) -> Unit {

    /**
     * Each edit replaces the password field in the delete-account view model's state.
     */
    override fun invoke(newValue: String) {
        viewModel.viewModel._uiState.update {
            it.copy(password = TextFieldValue(newValue))
        }
    }
}
