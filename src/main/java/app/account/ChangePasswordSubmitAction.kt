/*
 * Sends the change-password request through the view model and turns the outcome into an
 * unauthorized app event, a field error, a generic error flag or a success flag in the shared UI
 * state.
 */
package app.account

import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.requests.ChangePasswordRequest
import app.domain.ErrorType
import app.login.ErrorEvent
import kotlinx.coroutines.flow.update

/** UI Action: sends new password request, updates uiState based on result. */
internal class ChangePasswordSubmitAction(
    private val viewModel: ChangePasswordViewModel,
    private val requestBody: ChangePasswordRequest.RequestBody
) {
    suspend operator fun invoke() {
        val result = viewModel.request {
            ChangePasswordRequest.send(requestBody)
        }
        // Null unless the failure is a MiddlewareException, so any other failure skips both reason
        // branches.
        val reason = (result.exception as? MiddlewareException)?.reason
        when {
            // Checked first, so a credentials failure raises the app-wide event instead of a field
            // error.
            result.errorType == ErrorType.Credentials -> {
                viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
            }
            reason == MiddlewareExceptionReason.IncorrectCurrentPassword -> {
                viewModel._uiState.update { it.copy(currentPassword = it.currentPassword.withError(R.string.error_incorrect_password)) }
            }
            reason == MiddlewareExceptionReason.InsecurePassword -> {
                viewModel._uiState.update { it.copy(newPassword = it.newPassword.withError(R.string.invalid_new_password)) }
            }
            // Reached only for errors without a handled reason, such as a MiddlewareException with
            // some other reason.
            result.hasError() -> {
                viewModel._uiState.update { it.copy(showGenericError = true) }
            }
            else -> {
                viewModel._uiState.update { it.copy(showSuccess = true) }
            }
        }
    }
}
