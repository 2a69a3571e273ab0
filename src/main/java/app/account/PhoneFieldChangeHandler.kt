/*
 * Writes each edited text into the newPasswordConfirmation field of the change-password fragment's
 * view-model state.
 */
package app.account

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class PhoneFieldChangeHandler(private val viewModel: ChangePasswordFragment) : (String) -> Unit {

    override fun invoke(newValue: String) {
        viewModel.viewModel._uiState.update {
            it.copy(newPasswordConfirmation = TextFieldValue(newValue))
        }
    }
}
