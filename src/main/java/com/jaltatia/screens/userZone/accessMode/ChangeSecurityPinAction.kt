/*
 * Changes the security pin through the backend and reports the outcome on the access mode view
 * model's state. The flow follows the pin change. Credentials failures post an unauthorized event.
 * Other errors are logged under ChangeSecurityPinCode and shown with a message and code chosen by
 * the middleware reason. Success sets finalScreen to a confirmation page.
 */
package com.jaltatia.screens.userZone.accessMode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.requests.ChangeSecurityCodeRequest
import app.domain.ErrorCode
import app.domain.ErrorType
import kotlinx.coroutines.flow.update
import app.login.ErrorEvent
import app.onboarding.TextPageModel

/**
 * Sends the change security pin code request
 */
internal class ChangeSecurityPinAction(
    private val viewModel: AccessModeViewModel,
    private val securityPinCode: String,
) {

    suspend operator fun invoke() = with(viewModel) {
        val apiResponse = request { ChangeSecurityCodeRequest.send(securityPinCode) }
        // This is null whenever the failure is not a MiddlewareException. Such a failure still
        // reaches the analytics call and ends with the unknown error code.
        val mwException = apiResponse.exception as? MiddlewareException
        with(appViewModel) {
            if (apiResponse.errorType == ErrorType.Credentials) {
                postEvent(ErrorEvent.UnauthorizedError)
            } else if (apiResponse.hasError()) {
                AnalyticsLogger.logApiError(AnalyticsEvent.ChangeSecurityPinCode, mwException)
                // AccessModeNotApp is the reason handled here, where the pin change handles
                // AccessModeNotKeyCode instead. Every other reason gets no message resource and
                // the Unknown code.
                val errorData = when (mwException?.reason) {
                    MiddlewareExceptionReason.NoActiveAccessMode -> R.string.access_mode_change_no_active_mode to ErrorCode.AccessModeChangeSecurityPinNoActiveAccessMode
                    MiddlewareExceptionReason.AccessModeNotApp -> R.string.access_mode_not_in_app_mode to ErrorCode.AccessModeChangeSecurityPinAccessModeNotApp
                    else -> null to ErrorCode.AccessModeChangeSecurityPinUnknown
                }
                showError(
                    errorData.first,
                    errorData.second
                )
            } else {
                // listItemDiscountFlag = true and the security pin strings set this page apart from the one
                // ChangePinAction shows; a null customer id shows as an empty text.
                uiState.update {
                    it.copy(
                        finalScreen = TextPageModel(
                            bodyStringResourceId = R.string.change_security_pin_code,
                            listItemBodyResourceId = R.string.new_security_pin_code_info,
                            listItemTitle = customerDetails?.id?.toString().orEmpty(),
                            listItemSubtitle = sharedViewModel.rfidNumber.toString(),
                            listItemDiscountFlag = true
                        )
                    )
                }
            }
        }
    }
}
