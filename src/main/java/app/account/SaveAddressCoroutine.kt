/*
 * Sends the edited address inside the loaded customer details and reports the result through the
 * view model's state. A credentials error goes to appViewModel.emitError. Any other error sets
 * showSaveError, and success sets showSuccess.
 */
package app.account

import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.api.models.CustomerAddressApiModel
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.api.requests.EditCustomerDetailsRequest
import kotlinx.coroutines.flow.update

class SaveAddressCoroutine(
    private val viewModel: CustomerAddressViewModel,
    private val details: CustomerDetailsApiModel,
    private val address: CustomerAddressApiModel
) {

    suspend operator fun invoke() {
        val response = viewModel.runRequest {
            EditCustomerDetailsRequest.send(details.cloneWithNewAddress(address))
        }
        // showSaveError stays set until clearErrors() resets it.
        if (response.hasError()) {
            if (response.errorType == ErrorType.Credentials) {
                viewModel.appViewModel.emitError(ErrorEvent.UnauthorizedError)
            } else {
                viewModel._uiState.update {
                    it.copy(showSaveError = true)
                }
            }
        } else {
            viewModel._uiState.update {
                it.copy(showSuccess = true)
            }
        }
    }
}
