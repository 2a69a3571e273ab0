/*
 * Changes the user's pin through the backend and turns the outcome into screen state on the access
 * mode view model. invoke sends the request, then takes one of three branches. A credentials
 * failure posts an unauthorized event. Any other error is logged and shown with a message and code
 * chosen by the reason. Success puts a confirmation page into uiState.
 */
package com.jaltatia.screens.userZone.accessMode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.requests.ChangePinRequest
import app.domain.ErrorCode
import app.domain.ErrorType
import kotlinx.coroutines.flow.update
import app.login.ErrorEvent
import app.onboarding.TextPageModel

/**
 * Sends the change pin code request
 */
internal class ChangePinAction(
    private val viewModel: AccessModeViewModel,
    private val pinCode: String,
) {

    suspend operator fun invoke() = with(viewModel) {
        val apiResponse = request { ChangePinRequest.send(pinCode) }
        val mwException = apiResponse.exception as? MiddlewareException
        // Inside both receivers, names like postEvent and showError resolve against appViewModel
        // first, then viewModel.
        with(appViewModel) {
            // This is checked before hasError, so a credentials failure skips the analytics log
            // and the error dialog.
            if (apiResponse.errorType == ErrorType.Credentials) {
                postEvent(ErrorEvent.UnauthorizedError)
            } else if (apiResponse.hasError()) {
                AnalyticsLogger.logApiError(AnalyticsEvent.ChangePinCode, mwException)
                // Pairs an optional message resource with an error code. A failure that is not a
                // MiddlewareException gives a null reason and lands in the else branch with no
                // message.
                val errorData = when (mwException?.reason) {
                    MiddlewareExceptionReason.NoActiveAccessMode -> R.string.access_mode_change_no_active_mode to ErrorCode.AccessModeChangePinNoActiveAccessMode
                    MiddlewareExceptionReason.AccessModeNotKeyCode -> R.string.access_mode_not_key_code to ErrorCode.AccessModeChangePinAccessModeNotKeyCode
                    else -> null to ErrorCode.AccessModeChangePinUnknown
                }
                showError(
                    errorData.first,
                    errorData.second
                )
            } else {
                // Same strings as the KeyCode result of NewAccessModeAction, with listItemDiscountFlag = false; a
                // null customer id shows as an empty text.
                uiState.update {
                    it.copy(
                        finalScreen = TextPageModel(
                            bodyStringResourceId = R.string.change_pin_code,
                            listItemBodyResourceId = R.string.new_pin_code_info,
                            listItemTitle = customerDetails?.id?.toString().orEmpty(),
                            listItemSubtitle = sharedViewModel.rfidNumber.toString(),
                            listItemDiscountFlag = false
                        )
                    )
                }
            }
        }
    }
}
