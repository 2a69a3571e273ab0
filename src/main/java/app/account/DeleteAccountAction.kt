package app.account

import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.requests.AnonymizeCustomerRequest
import app.domain.ErrorType
import app.login.ErrorEvent
import app.onboarding.ErrorInfo
import app.onboarding.PageModel
import app.domain.ErrorCode
import kotlinx.coroutines.flow.update

/** UI Action: sends password to back-end, updates uiState based on result. */
internal class DeleteAccountAction(private val viewModel: DeleteAccountViewModel) {
    suspend operator fun invoke() {
        val result = viewModel.request {
            // The password is read when the request runs, so the field's text at that moment is
            // what gets sent.
            AnonymizeCustomerRequest.send(viewModel._uiState.value.password.text)
        }
        val exception = (result.exception as? MiddlewareException)
        val exceptionReason = exception?.reason
        // The checks run in order: first credentials, then a wrong password marked on the field.
        // Only after those does a failure become a final error page.
        if (result.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
        } else if (exceptionReason == MiddlewareExceptionReason.IncorrectCurrentPassword) {
            viewModel._uiState.update { it.copy(password = it.password.withError(R.string.dialog_delete_account_incorrect_password)) }
        } else if (result.hasError) {
            // Known deletion blockers get their own message and code. Any other failure, including
            // one that is not a MiddlewareException, gets only the unknown code.
            val messageAndCode = when (exceptionReason) {
                MiddlewareExceptionReason.AccountDeletionAlreadyRequested -> ErrorInfo(R.string.dialog_delete_account_alert, ErrorCode.DeleteAccountAlreadyRequested)
                MiddlewareExceptionReason.AccountDeletionBlockedByActiveSubscription -> ErrorInfo(R.string.dialog_delete_account_alert_active_subscriptions, ErrorCode.DeleteAccountActiveSubscription)
                MiddlewareExceptionReason.AccountDeletionBlockedByPendingPayments -> ErrorInfo(R.string.dialog_delete_account_alert_pending_payments, ErrorCode.DeleteAccountPendingInvoices)
                MiddlewareExceptionReason.AccountDeletionBlacklistedError -> ErrorInfo(R.string.dialog_delete_account_alert_blacklisted, ErrorCode.DeleteAccountBlacklisted)
                else -> ErrorInfo(errorCode = ErrorCode.DeleteAccountUnknown)
            }
            // Error pages and the success page share finalScreen, so the content renders one
            // result page either way.
            viewModel._uiState.update { it.copy(finalScreen = messageAndCode) }
        } else {
            // The success page hides the diagnostic code.
            viewModel._uiState.update {
                it.copy(
                    finalScreen = PageModel(
                        showDiagnosticCode = false,
                        titleId = R.string.settings_delete_account_title,
                        bodyId = R.string.dialog_delete_account_successful_request,
                        iconId = R.drawable.ic_thumbs_up,
                    )
                )
            }
        }
    }
}
