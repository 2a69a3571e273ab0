/*
 * Fetches the customer's payment details and checks that they are complete and not expired. It
 * then stores them in the view model's uiState, and only when they are valid launches
 * LoadDeliveryAddress in the view model scope. Credentials errors post an unauthorized event. A
 * missing response sets a loading error chosen from the shared view model's activation action.
 */
package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeAction
import androidx.lifecycle.viewModelScope
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import com.jaltatia.api.models.enums.PaymentType
import app.domain.ErrorCode
import app.domain.ErrorType
import java.util.Calendar
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.push.AppLogger
import app.login.ErrorEvent

/**
 * Coroutine block for fetching customer payment details.
 */
class LoadPaymentDetails(private val viewModel: AccessModeViewModel) {
    suspend operator fun invoke() {
        val response = viewModel.request { FetchPaymentDetails()() }

        if (response.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
            return
        }

        val data: CustomerPaymentDetailsApiModel? = response.data
        if (data == null) {
            viewModel.uiState.update {
                it.copy(
                    loadingError = when (viewModel.sharedViewModel.activationResultLiveData.value) {
                        AccessModeAction.RequestReplacement -> ErrorCode.AccessModeReplacementErrorReceivedFromPaymentDetails
                        AccessModeAction.NewAccessMode, AccessModeAction.ChangeAccessMode -> ErrorCode.AccessModeNewErrorReceivedFromPaymentDetails
                        else -> null
                    }
                )
            }
            return
        }

        // Check if class contains invalid data.
        val invalid = if (data.type == PaymentType.BankCard) {
            data.ccNumber.isNullOrBlank() || data.expiry.isNullOrBlank()
        } else if (data.type == PaymentType.DirectDebit) {
            data.ddNumber.isNullOrBlank() || data.achUniqueRef.isNullOrBlank()
        } else {
            // A payment type other than bank card or direct debit returns without touching
            // uiState, so no payment details or address are loaded.
            return
        }
        // Incomplete details also return silently, leaving uiState unchanged.
        if (invalid) return

        // A bank card counts as expired unless its expiry date parses as the current month or later.
        var expired = true

        // check payment details not expired
        if (data.type == PaymentType.BankCard) {
            val expiry = data.expiry
            if (expiry != null) {
                try {
                    val _expiry = expiry.split("/")
                    val expiryMonth = _expiry[0].toInt()
                    // Calendar.MONTH is zero-based, so adding 1 matches the 1 to 12 month in the
                    // expiry string.
                    val month = Calendar.getInstance().get(Calendar.MONTH) + 1
                    val expiryYear = _expiry[1].toInt()
                    val year = Calendar.getInstance().get(Calendar.YEAR)
                    // For expiry "03/YYYY" where YYYY is the current year and the current month is
                    // 4, the years are equal and 3 < 4, so the card is expired; "04/YYYY" would
                    // not be.
                    expired = expiryYear < year || expiryYear == year && expiryMonth < month
                } catch (e: Exception) {
                    // A malformed expiry, such as one with no slash or a non-numeric part, throws
                    // and leaves expired true, so the card is treated as expired.
                    AppLogger.logError(
                        "ConfirmViewModel",
                        "Error parsing expiry date '$expiry'",
                        e
                    )
                }
            }
        } else {
            expired = false
        }

        // paymentDetails is stored even when expired, with noPaymentDetailsError flagging it.
        viewModel.uiState.update { it.copy(noPaymentDetailsError = expired, paymentDetails = data) }

        // Only fetch delivery address if there is valid payment details.
        if (!expired) {
            // This runs as a separate coroutine, so this method returns before the address has
            // loaded.
            viewModel.viewModelScope.launch { LoadDeliveryAddress(viewModel)() }
        }
    }
}
