package app.account

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class FirstFieldChangedHandler(
    private val owner: EditPersonalDetailsFragment,
) : (String) -> Unit {
    /**
     * Each edit stores a new TextFieldValue built from the raw text as the contact e-mail.
     */
    override fun invoke(value: String) {
        val viewModel = owner.viewModel
        viewModel._uiState.update { state ->
            state.copy(contactEmail = TextFieldValue(value))
        }
    }
}
