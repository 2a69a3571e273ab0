/*
 * Loads customer details through the view model's execute call and turns the result into UI state
 * or an app-level event. A credentials error emits UnauthorizedError to the app view model.
 * Otherwise a missing payload sets showError, and a present one is wrapped as CustomerDetails in
 * the state.
 */
package app.account

import app.domain.CustomerDetails
import app.domain.ErrorType
import app.domain.Response
import app.login.ErrorEvent
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.api.requests.CustomerDetailsRequest
import kotlinx.coroutines.flow.update

class CustomerDetailsLoader(private val viewModel: CustomerDetailsViewModel) {

    suspend operator fun invoke() {
        val response = viewModel.execute(CustomerDetailsFetcher())
        if (response.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.emit(ErrorEvent.UnauthorizedError)
        } else {
            val customerDetails = response.data as CustomerDetailsApiModel?
            if (customerDetails == null) {
                viewModel.mutableUiState.update {
                    it.copy(showError = true)
                }
            } else {
                viewModel.mutableUiState.update {
                    it.copy(customerDetails = CustomerDetails(customerDetails))
                }
            }
        }
    }

    /**
     * Wraps the details request as the suspend function that execute takes.
     */
    private class CustomerDetailsFetcher : suspend () -> Response<*> {

        override suspend fun invoke(): Response<*> {
            return CustomerDetailsRequest.send()
        }
    }
}
