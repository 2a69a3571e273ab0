/*
 * Sends the block card request through the view model's execute and turns the result into one of
 * three outcomes: an unauthorized event for credential errors, a logged and mapped error for other
 * failures, or a loading status plus a success page.
 */
package com.jaltatia.screens.userZone.accessMode

import app.login.ErrorEvent
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.ErrorCode
import app.domain.ErrorType
import app.dorrotix.TakeABikeStatus
import app.onboarding.DefaultPageModel
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.requests.BlockCardRequest
import kotlinx.coroutines.flow.update

/**
 * Blocks the access mode card and reflects the outcome in the view model's state.
 */
class BlockAccessModeCoroutine(private val viewModel: AccessModeViewModel) {

    suspend operator fun invoke() {
        val result = viewModel.execute { BlockCardRequest.send() }
        val exception = result.exception as? MiddlewareException
        // Credential errors are checked first, so they are neither logged nor shown through
        // showError.
        if (result.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.emit(ErrorEvent.UnauthorizedError)
        }
        else if (result.hasError()) {
            AnalyticsLogger.logApiError(AnalyticsEvent.BlockAccessMode, exception)
            // A missing or non-middleware exception gives a null reason and falls to the else
            // branch, whose null hint shows the error inline rather than as a page.
            val (errorHint, error) = when (exception?.reason) {
                MiddlewareExceptionReason.BikeOnRide -> Pair(R.string.access_mode_block_still_on_ride, ErrorCode.AccessModeBlockBikeOnRide)
                MiddlewareExceptionReason.NoActiveAccessMode -> Pair(R.string.access_mode_block_no_active_access_mode, ErrorCode.AccessModeBlockNoActiveAccessMode)
                else -> Pair(null, ErrorCode.AccessModeBlockUnknown)
            }
            viewModel.showError(errorHint, error)
        }
        else {
            viewModel.coordinator.setStatus(TakeABikeStatus.Loading())
            viewModel.uiState.update {
                it.copy(finalScreen = DefaultPageModel(R.string.access_mode_block_success))
            }
        }
    }
}
