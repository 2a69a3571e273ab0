/*
 * Runs one of two click behaviours, chosen by kind. With kind 0 it passes the current value of an
 * int state holder to an int callback. Any other kind hides the keyboard and revalidates the
 * password form held in the fragment's view model. If every field passes, it logs an analytics
 * event and launches the submit action in the view model's scope.
 */
package app.subscription

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.account.ChangePasswordFragment
import app.account.ChangePasswordSubmitAction
import app.ui.TextFieldValue
import com.jaltatia.api.requests.ChangePasswordRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChangePasswordAction(
    private val kind: Int,
    private val callback: Any?,
    private val holder: Any?
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 expects holder to be a MutableIntState and callback an (Int) -> Unit; any
                // other types make the cast throw ClassCastException.
                val value = (holder as MutableIntState).value
                (callback as (Int) -> Unit).invoke(value)
            }
            else -> {
            (callback as SoftwareKeyboardController?)?.hide()
            val viewModel = (holder as ChangePasswordFragment).viewModel
            var valid = false
            // Validation and the state write happen in one atomic update; valid is set inside the
            // lambda, which update may rerun on contention, so the last run decides.
            viewModel._uiState.update { state ->
                val currentPw = state.currentPassword.validate()
                val newPw = state.newPassword.validate(TextFieldValue.FieldType.Password)
                val confirmPw = TextFieldValue(state.newPasswordConfirmation.text).let {
                    // The confirmation gets the mismatch error only when both other fields are
                    // clean, e.g. current ok, new ok and confirmation differing marks only the
                    // confirmation.
                    if (!currentPw.hasError() && !newPw.hasError() && newPw.text != state.newPasswordConfirmation.text) it.withError(2131886335)
                    else it
                }
                valid = !currentPw.hasError() && !newPw.hasError() && !confirmPw.hasError()
                state.copy(currentPassword = currentPw, newPassword = newPw, newPasswordConfirmation = confirmPw)
            }
            if (valid) {
                AnalyticsLogger.logUserZone(AnalyticsEvent.ChangePassword)
                // The request body reads the texts back from uiState after the update, so it sends
                // the values that were just validated.
                val body = ChangePasswordRequest.RequestBody(
                    viewModel.uiState.value.currentPassword.text,
                    viewModel.uiState.value.newPassword.text
                )
                // Submission runs in viewModelScope, so it outlives this invoke call and is
                // cancelled when the view model is cleared.
                viewModel.viewModelScope.launch {
                    ChangePasswordSubmitAction(viewModel, body)()
                }
            }
            }
        }
    }
}
