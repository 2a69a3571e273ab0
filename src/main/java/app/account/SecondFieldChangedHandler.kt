package app.account

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class SecondFieldChangedHandler(
    private val owner: EditPersonalDetailsFragment,
) : (String) -> Unit {
    /**
     * Each edit stores a new TextFieldValue built from the raw text as the phone number.
     */
    override fun invoke(value: String) {
        val viewModel = owner.viewModel
        viewModel._uiState.update { state ->
            state.copy(phoneNumber = TextFieldValue(value))
        }
    }
}
