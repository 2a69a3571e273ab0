/*
 * Sends the replacement request and turns its outcome into UI changes. A credentials error posts
 * an unauthorized event. Any other error is logged to analytics and shown through showError, with
 * a message and error code matched to the middleware exception reason. A response without error
 * sets finalScreen to a default page.
 */
package com.jaltatia.screens.userZone.accessMode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import app.domain.ErrorCode
import app.domain.ErrorType
import kotlinx.coroutines.flow.update
import app.login.ErrorEvent
import app.onboarding.DefaultPageModel

/**
 * API call to replace access mode.
 */
class RequestReplacement(private val viewModel: AccessModeViewModel) {
    suspend operator fun invoke() {
        val response = viewModel.request { SendDuplicateRequest()() }

        // The cast yields null for exceptions that are not MiddlewareException, and the reason
        // lookup then falls to the unknown branch.
        val exception = response.exception as? MiddlewareException
        if (response.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
        } else if (response.hasError()) {
            AnalyticsLogger.logApiError(AnalyticsEvent.RequestReplacement, exception)

            // Handle known exception reasons.
            val (message, code) = when (exception?.reason) {
                // Each known reason maps to a string resource and error code pair; for example
                // CardAlreadyRequested gives the duplicate-requested message with
                // AccessModeReplacementAlreadyRequested.
                MiddlewareExceptionReason.NoDeliveryAddress -> Pair(
                    R.string.NoDeliveryAddressError,
                    ErrorCode.AccessModeReplacementNoDeliveryAddress
                )
                MiddlewareExceptionReason.AccessModeNotCCRFID -> Pair(
                    R.string.AccessModeNotCCRFIDDeliveryAddressError,
                    ErrorCode.AccessModeReplacementAccessModeNotCcRfid
                )
                MiddlewareExceptionReason.BikeOnRide -> Pair(
                    R.string.BikeOnRideError,
                    ErrorCode.AccessModeReplacementBikeOnRide
                )
                MiddlewareExceptionReason.AccessModeNotAllowed -> Pair(
                    R.string.AccessModeActivatedError,
                    ErrorCode.AccessModeReplacementAccessModeNotAllowed
                )
                MiddlewareExceptionReason.AccessModeBlocked -> Pair(
                    R.string.AccessModeActivatedBlacklistedError,
                    ErrorCode.AccessModeReplacementAccessModeBlocked
                )
                MiddlewareExceptionReason.SubscriptionNotActive -> Pair(
                    R.string.SubscriptionNotActiveError,
                    ErrorCode.AccessModeReplacementSubscriptionNotActive
                )
                MiddlewareExceptionReason.CardAlreadyRequested -> Pair(
                    R.string.AccessModeActivatedDuplicateRequestedError,
                    ErrorCode.AccessModeReplacementAlreadyRequested
                )
                else -> Pair(null, ErrorCode.AccessModeReplacementUnknown)
            }

            // For an unmatched reason the message is null, so only the unknown code is passed.
            viewModel.showError(message, code)
        } else {
            // With no error, finalScreen becomes a DefaultPageModel built from
            // R.string.DefaultRequestError.
            viewModel.uiState.update {
                it.copy(
                    finalScreen = DefaultPageModel(R.string.DefaultRequestError)
                )
            }
        }
    }
}
