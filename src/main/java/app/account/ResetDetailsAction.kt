package app.account

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

/**
 * Top-bar action for the details form. It hides the keyboard, checks the fields, and either saves
 * or flags an e-mail confirmation when one is needed.
 */
class ResetDetailsAction(
    private val sheet: SoftwareKeyboardController?,
    private val owner: EditPersonalDetailsFragment,
) : () -> Unit {
    override fun invoke() {
        sheet?.hide()
        val viewModel = owner.viewModel
        // This is assigned inside the update lambda. MutableStateFlow.update can rerun that lambda
        // on contention, so only the last run's value counts.
        var shouldSave = false
        viewModel._uiState.update { currentState ->
            val modContact = currentState.contactEmail.validate(TextFieldValue.FieldType.Mail)
            val modPhone = currentState.phoneNumber.validate(TextFieldValue.FieldType.Phone)
            // A filled-in contact e-mail that differs from the stored one has to be confirmed before saving
            val hasContactError = !modContact.isEmpty() &&
                currentState.contactEmail.text != currentState.unmodifiableFields?.username
            // Saving needs both fields non-empty and no pending e-mail confirmation.
            shouldSave = !modContact.isEmpty() && !modPhone.isEmpty() && !hasContactError
            currentState.copy(
                showMailDifferentThanUsernameWarning = hasContactError,
                contactEmail = modContact,
                phoneNumber = modPhone
            )
        }
        if (shouldSave) {
            viewModel.saveDetails(false)
        }
    }
}
