/*
 * Holds the editable personal-details form in a StateFlow and submits it. The initial state is
 * seeded with language entries read from the local Realm, or an empty list if that read fails.
 * saveDetails merges the form fields over customerDetails, which must be set beforehand, and posts
 * the result with EditCustomerDetailsRequest. It reports the outcome through uiState flags, or
 * through the app view model for credential errors. CheckUsernameAvailable calls it with true once
 * the email is confirmed free, and clearErrors resets the error flags.
 */
package app.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.CustomerDetailsUnmodifiableFields
import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import app.push.AppLogger
import app.ui.TextFieldValue
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.api.requests.EditCustomerDetailsRequest
import com.jaltatia.realm.models.LanguageDropdown
import io.realm.Realm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PersonalDetailsViewModel(
    val appViewModel: AppViewModel
) : BaseViewModel() {

    data class UiState(
        val isRefreshing: Boolean = false,
        val loadingError: ErrorCode? = null,
        val genericError: ErrorCode? = null,
        val showUsernameNotAvailableError: Boolean = false,
        val showMailDifferentThanUsernameWarning: Boolean = false,
        val showSuccess: Boolean = false,
        val unmodifiableFields: CustomerDetailsUnmodifiableFields? = null,
        val languages: List<LanguageDropdown> = listOf(),
        val contactEmail: TextFieldValue = TextFieldValue(""),
        val phoneNumber: TextFieldValue = TextFieldValue(""),
        val languageId: Int? = null,
        val newsAllowed: Boolean = false,
        val advertisingAllowed: Boolean = false

        )

    /**
     * This is the customer record the form edits. saveDetails does nothing while it is null, and
     * copies from it every field the form does not edit.
     */
    var customerDetails: CustomerDetailsApiModel? = null

    // Initial state carries the languages stored locally in Realm
    val _uiState = MutableStateFlow(
        UiState(
            languages = try {
                // copyFromRealm detaches the results as plain objects, so they stay usable after
                // use closes the Realm instance.
                Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
                    realm.copyFromRealm(realm.where(LanguageDropdown::class.java).findAll())
                }
            } catch (e: Exception) {
                AppLogger.logError("RealmDBInternal", "getAll() error", e)
                emptyList()
            }
        )
    )
    /**
     * This is a read-only view for observers. Writes go through _uiState, which stays public so
     * helpers such as CheckUsernameAvailable can update it.
     */
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()


    /**
     * Returns a PersonalDetailsViewModel whatever modelClass is requested, cast to T without a
     * check.
     */
    class ViewModelFactory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PersonalDetailsViewModel(appViewModel) as T
        }

    }

    override fun setRefreshing(refreshing: Boolean) {
        _uiState.update { it.copy(isRefreshing = refreshing) }
    }

    fun saveDetails(availabilityChecked: Boolean) {
        // Returns silently if no details are loaded or no language is chosen, since the request
        // needs both.
        val details = customerDetails ?: return
        val languageId = _uiState.value.languageId ?: return

        // Name, gender, profession, additional number and addresses come unchanged from
        // customerDetails; email, phone, language and consent flags come from the form. For
        // example, with availabilityChecked false the username stays details.username even if the
        // email was edited.
        val newDetails = CustomerDetailsApiModel(
            firstName = details.firstName,
            lastName = details.lastName,
            username = if (availabilityChecked) _uiState.value.contactEmail.text else details.username,
            contactEmail = _uiState.value.contactEmail.text,
            gender = details.gender,
            preferredLanguageId = languageId,
            profession = details.profession,
            newsAllowed = _uiState.value.newsAllowed,
            advertisingAllowed = _uiState.value.advertisingAllowed,
            telephoneNumber = _uiState.value.phoneNumber.text,
            additionalNumber = details.additionalNumber,
            homeAddress = details.homeAddress,
            deliveryAddress = details.deliveryAddress
        )

        AnalyticsLogger.logUserZone(AnalyticsEvent.SavePersonalDetails)

        viewModelScope.launch {
            val result = request {
                EditCustomerDetailsRequest.send(newDetails)
            }

            // A Credentials error is forwarded app-wide as UnauthorizedError; any other error sets
            // a generic error code on this screen.
            if (result.hasError()) {
                if (result.errorType == ErrorType.Credentials) {
                    appViewModel.postError(ErrorEvent.UnauthorizedError)
                } else {
                    _uiState.update {
                        it.copy(genericError = ErrorCode.CustomerDetailsErrorReceivedFromPostCustomerDetails)
                    }
                }

            } else {
                // On success only showSuccess is set; the form fields keep their edited values.
                _uiState.update {
                    it.copy(showSuccess = true)
                }

            }
        }

    }

    // clear all errors
    fun clearErrors() {
        // Only the error fields are reset; showSuccess and the form values are kept.
        _uiState.update {
            it.copy(
                loadingError = null,
                genericError = null,
                showUsernameNotAvailableError = false,
                showMailDifferentThanUsernameWarning = false
            )
        }
    }

}
