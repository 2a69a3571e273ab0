package app.account

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.flow.update

/**
 * Top-bar action for the details form. It hides the keyboard, clears field errors, and flags an
 * e-mail confirmation when one is needed.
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
        viewModel.uiState.update { currentState ->
            val modContact = currentState.contactEmail.clearErrors()
            val modPhone = currentState.phoneNumber.clearErrors()
            // A filled-in contact e-mail that differs from the stored one has to be confirmed before saving
            val hasContactError = !modContact.isEmpty() &&
                currentState.contactEmail.text != currentState.unmodifiableFields?.contactEmail
            // Saving needs both fields non-empty and no pending e-mail confirmation.
            shouldSave = !modContact.isEmpty() && !modPhone.isEmpty() && !hasContactError
            currentState.copy(
                value = hasContactError,
                contactEmail = modContact,
                phoneNumber = modPhone
            )
        }
        if (shouldSave) {
            viewModel.setRefreshing(false)
        }
    }
}
