/*
 * Sends the enable-device request, then updates the coordinator status and the final screen.
 * Credential errors go to the app view model. Other errors are logged to analytics, mapped from
 * the middleware reason to a message and an ErrorCode, and shown through showError. On success it
 * fetches the customer's last ride to choose between the Success and Loading statuses, then sets
 * finalScreen to the enable-device description.
 */
package com.jaltatia.screens.userZone.accessMode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import app.onboarding.DefaultPageModel
import app.dorrotix.TakeABikeStatus
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.RideApiModel
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesLastRequest
import com.jaltatia.api.requests.EnableDeviceForAppAccessModeRequest
import kotlinx.coroutines.flow.update

// Handles the AccessModeAction.EnableDevice action.
suspend fun EnableDeviceLambda(accessModeViewModel: AccessModeViewModel) {
    val response = accessModeViewModel.request { EnableDeviceForAppAccessModeRequest.send() }
    val errorType = response.errorType
    // The safe cast leaves this null for failures that are not MiddlewareException, which then
    // fall through to the unknown error code below.
    val middlewareException = response.exception as? MiddlewareException

    if (errorType == ErrorType.Credentials) {
        accessModeViewModel.appViewModel.onError(ErrorEvent.UnauthorizedError)
        return
    } else if (response.hasError()) {
        AnalyticsLogger.logApiError(AnalyticsEvent.EnableDevice, middlewareException)
        // Each known reason gets a message resource and a matching code; any other reason, or a
        // missing MiddlewareException, gives a null resource with the unknown code.
        val (resId, errorCode) = when (middlewareException?.reason) {
            MiddlewareExceptionReason.AccessModeNotFound -> Pair(R.string.access_mode_not_found, ErrorCode.AccessModeEnableDeviceAccessModeNotFound)
            MiddlewareExceptionReason.AccessModeNotApp -> Pair(R.string.access_not_app_type, ErrorCode.AccessModeEnableDeviceAccessModeNotApp)
            MiddlewareExceptionReason.EnableDeviceLimitReached -> Pair(R.string.enable_device_limit_reached, ErrorCode.AccessModeEnableDeviceLimitReached)
            else -> Pair(null, ErrorCode.AccessModeEnableDeviceUnknown)
        }

        // Shows the appropriate error message based on conditions evaluated above.
        accessModeViewModel.showError(resId, errorCode)
        return
    } else {
        // If the last-ride request fails or returns no body, the status is null and the else
        // branch sets Loading.
        val lastRideResponse = accessModeViewModel.request { CustomerRidesLastRequest.send() }
        val rideResponseData = lastRideResponse.data as RideApiModel?
        val rideStatus = rideResponseData?.status
        // Only a ride that is already in progress counts as Success.
        if (rideStatus == RideStatus.InProgress) {
            accessModeViewModel.coordinator.setStatus(TakeABikeStatus.Success())
        } else {
            accessModeViewModel.coordinator.setStatus(TakeABikeStatus.Loading())
        }
    }

    // Shows the enable-device message.
    accessModeViewModel.uiState.update {
        it.copy(
            finalScreen = DefaultPageModel(R.string.enable_device_description)
        )
    }
}
