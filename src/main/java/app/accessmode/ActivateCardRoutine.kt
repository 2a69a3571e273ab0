/*
 * Sends the card activation request for the number typed into ActivateCardViewModel's UI state and
 * writes the outcome back into that same state. The whole exchange runs inside the view model's
 * runRequest block. The result reaches the screen only through mutableUiState, or through an
 * app-wide event when credentials are rejected. Middleware error reasons are mapped to message
 * resources and to a flag saying whether the error blocks the flow.
 */
package app.accessmode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.requests.ActivateCardRequest
import kotlinx.coroutines.flow.update

class ActivateCardRoutine(private val viewModel: ActivateCardViewModel) {

    suspend fun execute() {
        viewModel.runRequest {
            val requestBody =
                ActivateCardRequest.RequestBody(viewModel.mutableUiState.value.cardNumber.text)
            val response = ActivateCardRequest.send(requestBody)

            // This is checked before hasError, so a credentials failure only posts
            // UnauthorizedError and leaves errors and success in the UI state unchanged.
            if (response.errorType == ErrorType.Credentials) {
                viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
                return@runRequest
            } else if (response.hasError()) {
                val exception = response.exception as? MiddlewareException
                // The Triple holds (isBlockingError, errorTitle, errorMessage). For example,
                // IncorrectRfidNumber gives (false, null, the rfid message). A failure that is not
                // a MiddlewareException gives a null reason and falls to else, which shows the
                // generic return-bike title and message as a non-blocking error.
                val errorHandling: Triple<Boolean, Int?, Int> = when (exception?.reason) {
                    MiddlewareExceptionReason.IncorrectRfidNumber -> Triple(
                        false,
                        null,
                        R.string.clear_channel_activation_error_rfid_number
                    )
                    MiddlewareExceptionReason.UsedRfidNumber -> Triple(
                        false,
                        null,
                        R.string.clear_channel_activation_error_used_rfid_number
                    )
                    MiddlewareExceptionReason.AccessModeActive -> Triple(
                        true,
                        null,
                        R.string.clear_channel_activation_error_access_mode_active
                    )
                    MiddlewareExceptionReason.AccessModeNotCCRFID -> Triple(
                        true,
                        null,
                        R.string.clear_channel_activation_error_access_mode_not_ccrfid
                    )
                    MiddlewareExceptionReason.CompanySubscriptionNotActive -> Triple(
                        false,
                        null,
                        R.string.clear_channel_activation_error_company_subscription_not_active
                    )
                    else -> Triple(
                        false,
                        R.string.return_bike_request_error_title,
                        R.string.return_bike_request_error_message
                    )
                }

                // This is logged for every mapped reason, including the else case, where exception
                // may be null.
                AnalyticsLogger.logApiError(
                    trigger = AnalyticsEvent.ActivateClearChannelCard,
                    error = exception
                )

                viewModel.mutableUiState.update { x ->
                    x.copy(
                        errorTitle = errorHandling.second,
                        errorMessage = errorHandling.third,
                        isBlockingError = errorHandling.first
                    )
                }
                return@runRequest
            }

            // Reached only when the response carries no error.
            viewModel.mutableUiState.update { x ->
                x.copy(success = true)
            }
        }
    }
}
