/*
 * Fills the address form's state in the order that save() depends on, writing straight into the
 * view model's _uiState and customerDetails. The countries request is skipped when countries came
 * from Realm. A credentials error goes to appViewModel.emitError, and any other failure sets a
 * loadingError code. The customer details request always runs, whatever the countries step
 * returned.
 */
package app.account

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import app.realm.saveCountries
import app.ui.TextFieldValue
import com.jaltatia.api.requests.CountriesRequest
import com.jaltatia.api.requests.CustomerDetailsRequest
import com.jaltatia.realm.models.CountryDropdown
import kotlinx.coroutines.flow.update

/**
 * First load the list of countries from the web, if none are known yet.
 * Next load the customer details including the address.
 */
class LoadAddressCoroutine(private val viewModel: CustomerAddressViewModel) {

    /**
     * As an operator, invoke lets an instance be called like a function, as in
     * LoadAddressCoroutine(vm)().
     */
    suspend operator fun invoke() {
        // get the list of countries
        if (viewModel._uiState.value.countries.isEmpty()) {
            val response = viewModel.runRequest { CountriesRequest.send() }
            // A credentials error sets no loadingError, and loading still goes on to the customer
            // details request.
            if (response.errorType == ErrorType.Credentials) {
                viewModel.appViewModel.emitError(ErrorEvent.UnauthorizedError)
            } else {
                val countries = response.data?.list
                // An empty or missing list is handled the same as a failed request.
                if (!countries.isNullOrEmpty()) {
                    val countriesDropdown = countries.map { CountryDropdown(it) }
                    // Stored locally so that the next CustomerAddressViewModel init reads them and
                    // skips this request.
                    saveCountries(countriesDropdown)
                    viewModel._uiState.update {
                        it.copy(countries = countriesDropdown)
                    }
                } else {
                    viewModel._uiState.update {
                        it.copy(loadingError = ErrorCode.AddressDetailsErrorReceivedFromCountriesRequest)
                    }
                }
            }
        }

        // get the customer details
        val response = viewModel.runRequest { CustomerDetailsRequest.send() }
        if (response.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.emitError(ErrorEvent.UnauthorizedError)
        } else {
            val data = response.data
            // The fields and customerDetails are left as they were, so save() stays a no-op.
            if (data == null) {
                viewModel._uiState.update {
                    it.copy(loadingError = ErrorCode.AddressDetailsErrorReceivedFromGetCustomerDetails)
                }
            } else {
                // Must be set for save() to send anything.
                viewModel.customerDetails = data
                viewModel._uiState.update {
                    // Missing address parts become empty text, and a missing countryId becomes 3.
                    // For example, a null deliveryAddress gives five empty fields and countryId 3.
                    // mailboxCheck is not touched.
                    it.copy(
                        street = TextFieldValue(data.deliveryAddress?.address ?: ""),
                        number = TextFieldValue(data.deliveryAddress?.number ?: ""),
                        mailbox = TextFieldValue(data.deliveryAddress?.mailbox ?: ""),
                        postalCode = TextFieldValue(data.deliveryAddress?.postalCode ?: ""),
                        city = TextFieldValue(data.deliveryAddress?.city ?: ""),
                        countryId = data.deliveryAddress?.countryId ?: 3
                    )
                }
            }
        }

    }
}
