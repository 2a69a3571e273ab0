/*
 * Writes each edited text into the newPassword field of the change-password fragment's view-model
 * state.
 */
package app.account

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class EmailFieldChangeHandler(private val viewModel: ChangePasswordFragment) : (String) -> Unit {

    override fun invoke(newValue: String) {
        viewModel.viewModel._uiState.update {
            it.copy(newPassword = TextFieldValue(newValue))
        }
    }
}
