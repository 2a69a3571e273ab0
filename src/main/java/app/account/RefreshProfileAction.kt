/*
 * Refreshes the personal-details screen in two ordered steps. Languages are fetched only when the
 * state holds none, then the session is refreshed through the app view model and its customer
 * payload seeds the form. Each step goes through the view model's execute. A credentials error
 * emits UnauthorizedError, and a missing or empty result records its own loadingError code. A
 * failed languages step does not stop the session step.
 */
package app.account

import app.cache.LanguagesCache
import app.domain.CustomerDetailsUnmodifiableFields
import app.domain.ErrorCode
import app.domain.ErrorType
import app.domain.Response
import app.login.ErrorEvent
import app.ui.TextFieldValue
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.api.models.enums.CustomerType
import com.jaltatia.api.requests.LanguagesRequest
import com.jaltatia.realm.models.LanguageDropdown
import kotlinx.coroutines.flow.update

class RefreshProfileAction(private val viewModel: PersonalDetailsViewModel) {

    suspend operator fun invoke() {
        // Languages already in state are reused, so repeat refreshes skip this request. A failed
        // load leaves the list empty, so the request is tried again on the next refresh.
        if (viewModel.uiState.value.languages.isEmpty()) {
            val languagesResponse = viewModel.execute(LanguagesFetcher())
            if (languagesResponse.errorType == ErrorType.Credentials) {
                viewModel.appViewModel.emit(ErrorEvent.UnauthorizedError)
            } else {
                val languages =
                    (languagesResponse.data as LanguagesRequest.ResponseBody?)?.list?.map(::LanguageDropdown)
                // Null data, a null list and an empty list all count as failure here; a non-empty
                // list is cached before it goes into state.
                if (!languages.isNullOrEmpty()) {
                    LanguagesCache.save(languages)
                    viewModel._uiState.update {
                        it.copy(languages = languages)
                    }
                } else {
                    viewModel._uiState.update {
                        it.copy(loadingError = ErrorCode.CustomerDetailsErrorReceivedFromLanguagesRequest)
                    }
                }
            }
        }

        // Runs whatever the languages step produced. Its data is cast to CustomerDetailsApiModel,
        // so a null payload is reported as a loading error.
        val refreshSessionResponse = viewModel.execute(SessionRefresher(viewModel))
        if (refreshSessionResponse.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.emit(ErrorEvent.UnauthorizedError)
        } else {
            val customerDetails =
                (refreshSessionResponse.data as CustomerDetailsApiModel?)
            if (customerDetails == null) {
                viewModel._uiState.update {
                    it.copy(loadingError = ErrorCode.CustomerDetailsErrorReceivedFromGetCustomerDetails)
                }
            } else {
                // The raw model is kept on the view model alongside the state copy built below.
                viewModel.customerDetails = customerDetails
                // Missing id, type and isAnonymous fall back to 0, Customer and false, and
                // anonymousUserEmail is always set to null.
                viewModel._uiState.update {
                    // The read-only fields and the editable ones are both seeded from the fresh
                    // response.
                    it.copy(
                        unmodifiableFields = CustomerDetailsUnmodifiableFields(
                            id = customerDetails.id ?: 0,
                            type = customerDetails.type ?: CustomerType.Customer,
                            isAnonymous = customerDetails.isAnonymous ?: false,
                            firstName = customerDetails.firstName,
                            lastName = customerDetails.lastName,
                            username = customerDetails.username,
                            anonymousUserEmail = null,
                        ),
                        contactEmail = TextFieldValue(customerDetails.contactEmail),
                        phoneNumber = TextFieldValue(customerDetails.telephoneNumber),
                        languageId = customerDetails.preferredLanguageId,
                        newsAllowed = customerDetails.newsAllowed,
                        advertisingAllowed = customerDetails.advertisingAllowed,
                    )
                }
            }
        }
    }

    private class LanguagesFetcher : suspend () -> Response<*> {

        override suspend fun invoke(): Response<*> {
            return LanguagesRequest.send()
        }
    }

    /**
     * Holds the view model so that the session refresh can reach its appViewModel when execute
     * calls it.
     */
    private class SessionRefresher(private val viewModel: PersonalDetailsViewModel) : suspend () -> Response<*> {

        override suspend fun invoke(): Response<*> {
            return viewModel.appViewModel.refreshSession()
        }
    }
}
