/*
 * Fetches customer details through the view model's request wrapper and writes the delivery
 * address, or an error, into the view model's uiState. A credentials error posts an unauthorized
 * event and stops. Missing data sets a loading error chosen from the shared view model's
 * activation action, and any other action leaves the error null. Otherwise either the address or a
 * missing-address message is stored.
 */
package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeAction
import com.jaltatia.R
import com.jaltatia.api.models.CustomerDetailsApiModel
import app.domain.CustomerAddress
import app.domain.ErrorCode
import app.domain.ErrorType
import kotlinx.coroutines.flow.update
import app.login.ErrorEvent

/**
 * Coroutine block for getting customer address.
 */
class LoadDeliveryAddress(private val viewModel: AccessModeViewModel) {
    suspend operator fun invoke() {
        val response = viewModel.request { FetchCustomerDetails()() }

        if (response.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
            return
        }

        val data: CustomerDetailsApiModel? = response.data

        // Deal with any errors
        if (data == null) {
            viewModel.uiState.update {
                it.copy(
                    loadingError = when (viewModel.sharedViewModel.activationResultLiveData.value) {
                        AccessModeAction.RequestReplacement -> ErrorCode.AccessModeReplacementErrorReceivedFromCustomerDetails
                        AccessModeAction.NewAccessMode, AccessModeAction.ChangeAccessMode -> ErrorCode.AccessModeNewErrorReceivedFromCustomerDetails
                        else -> null
                    }
                )
            }
            return
        }

        val address = data.deliveryAddress

        viewModel.uiState.update {
            when (address) {
                // A null address sets only addressError, so any customerAddress already in the
                // state is kept by copy.
                null -> it.copy(addressError = R.string.NoDeliveryAddressError)
                else -> it.copy(customerAddress = CustomerAddress(data.deliveryAddress!!))
            }
        }
    }
}
