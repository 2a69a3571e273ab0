/*
 * Fills the user zone ui state in three stages that run in order: customer details (fetched only
 * when the AppViewModel has none cached), then the ride summary, then the alert count. A stage
 * runs only after the one before it has passed. A credentials error emits UnauthorizedError on the
 * AppViewModel and ends the load without setting an ErrorCode. Any other error sets the ErrorCode
 * for its stage and also ends the load. Summary and alerts are skipped for customers whose type is
 * not a valid app user, or who are anonymous.
 */
package com.jaltatia.screens.userZone

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.enums.AlertType
import com.jaltatia.api.requests.CustomerAlertsRequest
import com.jaltatia.api.requests.CustomerSummaryRequest
import kotlinx.coroutines.flow.update

/**
 * loadUserZoneData: gathers the customer details, ride summary and alert
 * count into the UserZoneViewModel ui state.
 */
suspend fun loadUserZoneData(viewModel: UserZoneViewModel) {
    val mutableUiState = viewModel.mutableUiState
    val appViewModel = viewModel.appViewModel

    // Loads customer details if not loaded yet
    if (appViewModel.customerDetails == null) {
        val customerDetailsResponse = viewModel.request {
            appViewModel.loadCustomerDetails()
        }

        // On failure the return below leaves customerDetails in the ui state as it was, so a
        // screen that already showed details keeps them.
        if (customerDetailsResponse.hasError()) {
            if (customerDetailsResponse.errorType == ErrorType.Credentials) {
                appViewModel.emit(ErrorEvent.UnauthorizedError)
            } else {
                mutableUiState.update {
                    it.copy(customerDataRequestError = ErrorCode.UserZoneErrorReceivedFromCustomerDetails)
                }
            }
            return
        }
    }

    // This runs with either freshly loaded or already cached details, and clears any error left
    // from an earlier load.
    mutableUiState.update {
        it.copy(
            customerDataRequestError = null,
            customerDetails = appViewModel.customerDetails,
        )
    }

    // Summary and alerts are only loaded for valid app users
    val customerDetails = viewModel.appViewModel.customerDetails
    val type = customerDetails?.type
    // Returning here keeps the earlier ridesCount, ridesHours and alertsCount in the state and
    // does not reset them.
    if (customerDetails == null || type == null || !type.isValidAppUser) return
    // Continues unless isAnonymous is exactly true; null or false goes on.
    if (appViewModel.customerDetails?.isAnonymous == true) return

    val summaryResponse = viewModel.request {
        CustomerSummaryRequest.send()
    }

    if (summaryResponse.hasError()) {
        if (summaryResponse.errorType == ErrorType.Credentials) {
            appViewModel.emit(ErrorEvent.UnauthorizedError)
            return
        }

        // A middleware exception with reason NoSummaryData falls through to the ride count update
        // and the alerts stage. Every other failure stops the load with the summary error code.
        val exception = summaryResponse.exception
        if (exception is MiddlewareException) {
            if (exception.reason == MiddlewareExceptionReason.NoSummaryData) {
                // Missing summary data is not treated as an error
            } else {
                mutableUiState.update {
                    it.copy(customerDataRequestError = ErrorCode.UserZoneErrorReceivedFromCustomerSummary)
                }
                return
            }
        } else {
            mutableUiState.update {
                it.copy(customerDataRequestError = ErrorCode.UserZoneErrorReceivedFromCustomerSummary)
            }
            return
        }
    }

    val summaryData: CustomerSummaryRequest.ResponseBody? = summaryResponse.data

    // If the summary carries no data, both counts become null and the screen shows them as
    // missing.
    mutableUiState.update {
        it.copy(
            ridesCount = summaryData?.ridesCount,
            ridesHours = summaryData?.ridesHours,
        )
    }

    val alertsResponse = viewModel.request {
        CustomerAlertsRequest.send()
    }

    // Only errorType is checked here, so a credentials error stops the load before hasError is
    // looked at.
    if (alertsResponse.errorType == ErrorType.Credentials) {
        appViewModel.emit(ErrorEvent.UnauthorizedError)
        return
    }

    if (alertsResponse.hasError()) {
        mutableUiState.update {
            it.copy(customerDataRequestError = ErrorCode.UserZoneErrorReceivedFromCustomerAlerts)
        }
        return
    }

    val alerts: CustomerAlertsRequest.ResponseBody? = alertsResponse.data

    val customerAlerts = alerts?.customerAlerts

    // A NoSubscription alert is counted as a single alert
    val skippedAlertsCount = when {
        customerAlerts == null -> 0
        customerAlerts.any { it.type == AlertType.NoSubscription } -> 1
        else -> customerAlerts.size
    }

    mutableUiState.update {
        it.copy(alertsCount = skippedAlertsCount)
    }

}
