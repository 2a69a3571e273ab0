/*
 * Drives the purchase details screen. One immutable UiState snapshot sits in a MutableStateFlow
 * and is replaced through copy on every change, while request outcomes that end the flow are
 * reported to the shared PurchaseSharedViewModel as RequestState.Failed. Customer data loads as a
 * chain of suspend calls: customer details, then alerts, then payment or subscription status, then
 * the current access mode, falling back to the subscription summary when no access mode is found.
 * Access modes load separately into a plain list. Username checks run in viewModelScope, and each
 * result feeds the recomputation of whether Continue is enabled.
 */
package app.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.viewmodel.BaseViewModel
import app.domain.CustomerAddress
import app.domain.ErrorCode
import app.domain.ErrorType
import app.push.AppLogger
import app.ui.TextFieldValue
import app.util.ListUtils
import com.jaltatia.api.generic.isNotFoundError
import com.jaltatia.api.models.AccessModeApiModel
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.SubscriptionSummaryApiModel
import com.jaltatia.api.models.status
import com.jaltatia.api.models.enums.AccessModeStatus
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.AlertType
import com.jaltatia.api.models.enums.PaymentType
import com.jaltatia.api.requests.AccessModesRequest
import com.jaltatia.api.requests.AvailableUsernameRequest
import com.jaltatia.api.requests.CurrentAccessModeRequest
import com.jaltatia.api.requests.CurrentSubscriptionRequest
import com.jaltatia.api.requests.CustomerAlertsRequest
import com.jaltatia.api.requests.CustomerDetailsRequest
import com.jaltatia.api.requests.CustomerPaymentDetailsRequest
import com.jaltatia.api.requests.CustomerSubscriptionSummaryRequest
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model for the purchase details step. It shares the customer's email, delivery address,
 * access mode ids and current access mode with other purchase steps by writing them into
 * sharedViewModel, so that object must outlive this one.
 */
class PurchaseDetailsViewModel2(
    val sharedViewModel: PurchaseSharedViewModel
) : BaseViewModel() {
    // Consolidated UI state
    data class UiState(
        val isNewUser: Boolean,
        val isRefreshing: Boolean,
        val isValidUser: Boolean,
        val isAnonymousUser: Boolean,
        val currentUsername: String?,
        val currentAccessMode: CurrentAccessModeApiModel?,
        val alreadyHasSubscription: Boolean,
        val isWaitingForActivateSubscription: Boolean,
        val showDirectDebitMessage: Boolean,
        val showOutstandingInvoiceWarning: Boolean,
        val username: TextFieldValue,
        val password: TextFieldValue,
        val passwordConfirmation: TextFieldValue,
        val firstName: TextFieldValue,
        val lastName: TextFieldValue,
        val birthDate: LocalDate?,
        val birthDateError: Int?,
        val isMinor: Boolean,
        val phoneNumber: TextFieldValue,
        val newsAllowed: Boolean,
        val advertisingAllowed: Boolean,
        val availableAccessModes: List<AccessModeApiModel>,
        val selectedAccessMode: AccessModeApiModel?,
        val accessModeError: Int?,
        val pin: TextFieldValue,
        val pinConfirmation: TextFieldValue,
        val availableHelmetOptions: List<HelmetOption>?,
        val helmetPrice: Double?,
        val selectedHelmet: HelmetOption,
        val parentalConsentChecked: Boolean,
        val acceptedTermsChecked: Boolean,
        val showUsernameAvailabilityError: Boolean,
        val enableContinueButton: Boolean
    )

    /**
     * isNewUser and showDirectDebitMessage are read from sharedViewModel once, at construction.
     * Later changes to sharedViewModel.isNewUser do not reach these two fields, although
     * updateEnableContinueButton reads the live value.
     */
    val uiState = MutableStateFlow(
        UiState(
            isNewUser = sharedViewModel.isNewUser,
            isRefreshing = false,
            isValidUser = true,
            isAnonymousUser = false,
            currentUsername = null,
            currentAccessMode = null,
            alreadyHasSubscription = false,
            isWaitingForActivateSubscription = false,
            showDirectDebitMessage = sharedViewModel.isNewUser,
            showOutstandingInvoiceWarning = false,
            username = TextFieldValue(""),
            password = TextFieldValue(""),
            passwordConfirmation = TextFieldValue(""),
            firstName = TextFieldValue(""),
            lastName = TextFieldValue(""),
            birthDate = null,
            birthDateError = null,
            isMinor = false,
            phoneNumber = TextFieldValue(""),
            newsAllowed = false,
            advertisingAllowed = false,
            availableAccessModes = listOf(),
            selectedAccessMode = null,
            accessModeError = null,
            pin = TextFieldValue(""),
            pinConfirmation = TextFieldValue(""),
            availableHelmetOptions = null,
            helmetPrice = null,
            selectedHelmet = HelmetOption.NoHelmet,
            parentalConsentChecked = false,
            acceptedTermsChecked = false,
            showUsernameAvailabilityError = false,
            enableContinueButton = false
        )
    )
    /**
     * Read-only view for observers; writes go through uiState.update, so each change is applied
     * atomically to the latest snapshot.
     */
    val uiStateFlow: StateFlow<UiState> = uiState.asStateFlow()

    /**
     * Only the isRefreshing flag changes; every other field of the current state is kept.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        uiState.update { it.copy(isRefreshing = isRefreshing) }

    }

    /**
     * Filled by loadAccessModes. It is kept apart from UiState.availableAccessModes, which nothing
     * here updates.
     */
    val availableAccessModes = mutableListOf<AccessModeApiModel>()



    // Service calls and helpers

    suspend fun loadAccessModes() {
        val response = AccessModesRequest.send()
        val responseData = response.data?.list
        // An empty list counts as a failure, just like an error response or a missing body.
        if (!response.hasError() && responseData != null && responseData.isNotEmpty()) {
            // The field is a val, so the response is applied to the existing list through
            // ListUtils.replaceContents rather than by reassignment.
            ListUtils.replaceContents(availableAccessModes, responseData)
        } else if (response.errorType == ErrorType.Credentials && !sharedViewModel.isNewUser) {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Credentials))
        } else {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
        }
    }

    suspend fun loadCustomerDetails() {
        val response = CustomerDetailsRequest.send()
        val responseData = response.data
        if (!response.hasError() && responseData != null) {
            val user = responseData
            // A null type or a null isAnonymous counts as false, so an incomplete record marks the
            // user as invalid but not anonymous.
            val isValidUser = user.type?.isValidAppUser == true
            val isAnonymousUser = user.isAnonymous == true
            uiState.update {
                it.copy(
                    isValidUser = isValidUser,
                    isAnonymousUser = isAnonymousUser,
                    currentUsername = user.username
                )
            }
            // Only a valid, non-anonymous user gets shared data and continues the chain into
            // alerts, payment and access mode. Otherwise loading stops here with just the UI flags
            // set.
            if (isValidUser && !isAnonymousUser) {
                // The user id is asserted non-null and appended to the shared id list, so calling
                // this twice adds it twice.
                sharedViewModel.accessModeIds.add(user.id!!)
                sharedViewModel.email = user.username
                sharedViewModel.deliveryAddress = user.deliveryAddress?.let { CustomerAddress(it) }
                loadCustomerAlerts()
            }
        } else {
            // The failure keeps the response's own error type rather than a generic one.
            sharedViewModel.setState(RequestState.Failed(response.errorType!!, ErrorCode.AccessModeErrorReceivedFromAccessModes))
        }
    }

    /**
     * Holds the result of the latest availability check. It is false until a check succeeds and
     * whenever the response carries no data.
     */
    private var usernameAvailable: Boolean = false

    fun checkUsernameAvailability(isButton: Boolean) {
        uiState.update { it.copy(username = it.username.withContactMethod(TextFieldValue.ContactMethod.Mail)) }
        // An empty username sends no request and leaves usernameAvailable and the Continue button
        // as they were.
        if (uiState.value.username.isEmpty()) {
            return
        }
        // A button-triggered check is tracked as a pending request and shows the refresh indicator
        val requestId = if (isButton) {
            val id = UUID.randomUUID().toString()
            pendingRequests.add(id)
            setRefreshing(true)
            id
        } else {
            null
        }
        viewModelScope.launch {
            val response = AvailableUsernameRequest.send(uiState.value.username.text)
            // The pending request is released as soon as the response arrives, before state is
            // updated. Automatic checks have no id and release nothing.
            requestId?.let { releaseRequest(it) }
            // A missing body or a missing flag counts as taken, so a failed request shows
            // usernameTakenError on the field.
            usernameAvailable = response.data?.available ?: false
            uiState.update {
                it.copy(
                    username = if (usernameAvailable) {
                        it.username
                    } else {
                        it.username.withErrorMessage(R.string.usernameTakenError)
                    }
                )
            }
            // Re-evaluated after each check, because a new user's Continue button depends on
            // usernameAvailable.
            updateEnableContinueButton()
        }
    }

    suspend fun loadCustomerAlerts() {
        val response = CustomerAlertsRequest.send()
        // A credentials error ends the chain before the body is inspected; any other missing body
        // fails generically below.
        if (response.errorType == ErrorType.Credentials) {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Credentials))
            return
        }
        val responseData = response.data
        if (responseData == null) {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
            return
        }
        // Any alert of type PaymentBlacklist turns on the outstanding invoice warning; an empty
        // alert list clears it.
        val showOutstandingInvoiceWarning = responseData.customerAlerts.any { it.type == AlertType.PaymentBlacklist }
        uiState.update {
            it.copy(showOutstandingInvoiceWarning = showOutstandingInvoiceWarning)
        }
        // Alerts do not block payment loading: the chain continues whether or not the warning is
        // shown.
        loadPaymentDetails()
    }

    suspend fun loadCurrentAccessMode() {
        val response = CurrentAccessModeRequest.send()
        // A not-found response means there is no current access mode, so the subscription summary
        // is loaded instead and UiState is left unchanged.
        if (response.isNotFoundError()) {
            loadSubscriptionSummary()
        } else if (response.errorType == ErrorType.Credentials) {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Credentials))
        } else if (response.hasError()) {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
        } else {
            val data = response.data
            // A successful response whose type is Unknown is treated as a failure, and nothing is
            // stored.
            if (data?.type == AccessModeType.Unknown) {
                sharedViewModel.setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
                return
            }
            uiState.update {
                it.copy(currentAccessMode = data)
            }
            sharedViewModel.currentAccessMode = data
            // With no body, currentAccessMode becomes null in both places and enabledInYourDevice
            // defaults to false.
            sharedViewModel.enabledInYourDevice = data?.isEnabledInYourDevice ?: false
        }
    }

    /**
     * Set only by loadSubscriptionSummary; it stays null until then, or if that request fails.
     */
    var customerSubscriptionSummaries: List<SubscriptionSummaryApiModel>? = null

    suspend fun loadSubscriptionSummary() {
        val response = CustomerSubscriptionSummaryRequest.send()
        val responseData = response.data
        if (!response.hasError() && responseData != null) {
            customerSubscriptionSummaries = responseData.customerSubscriptionSummaries
            return
        } else {
            sharedViewModel.setState(RequestState.Failed(response.errorType!!, ErrorCode.AccessModeErrorReceivedFromAccessModes))
        }
    }

    suspend fun loadPaymentDetails() {
        val response = CurrentSubscriptionRequest.send()
        // Not found means there is no current subscription, so payment details decide the direct
        // debit message. For example, type DirectDebit sets it to true and any other type sets it
        // to false.
        if (response.isNotFoundError()) {
            // This response is checked only for a body; its error type is not inspected.
            val paymentDetails = CustomerPaymentDetailsRequest.send().data
            if (paymentDetails == null) {
                sharedViewModel.setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes)
                )
                return
            }
            uiState.update {
                it.copy(showDirectDebitMessage = paymentDetails.type == PaymentType.DirectDebit)
            }
            // Both the no-subscription path and the already-subscribed path continue to the
            // current access mode; credentials errors and other errors stop the chain.
            loadCurrentAccessMode()
        } else if (response.errorType == ErrorType.Credentials) {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Credentials))
        } else if (!response.hasError()) {
            uiState.update {
                it.copy(alreadyHasSubscription = true)
            }
            loadCurrentAccessMode()
        } else {
            sharedViewModel.setState(RequestState.Failed(ErrorType.Generic, ErrorCode.AccessModeErrorReceivedFromAccessModes))
        }
    }

    // Helper functions

    fun updateEnableContinueButton() {
        // Reads one snapshot of the state. usernameAvailable and isNewUser live outside UiState,
        // so callers must invoke this after changing either of them.
        val state = uiState.value
        val selectedAccessMode = state.selectedAccessMode
        val newUser = sharedViewModel.isNewUser
        val usernameAv = usernameAvailable
        AppLogger.log("PurchaseDetailsViewModel","updateEnableContinueButton: selectedAccessMode = ${selectedAccessMode?.toString()}, isNewUser = $newUser, acceptedTermsChecked = ${state.acceptedTermsChecked}, usernameAvailable = $usernameAv, isMinor = ${state.isMinor}, parentalConsentChecked = ${state.parentalConsentChecked}", null)
        // Continue needs either an approved current access mode or a selected one. A new user also
        // needs accepted terms, an available username and, if a minor, parental consent. For
        // example, a new minor with a selected mode, accepted terms and an available username
        // stays disabled until parentalConsentChecked is true, while a returning user with a
        // selection is enabled at once.
        val enableContinueButton = (state.currentAccessMode.status == AccessModeStatus.Approved || state.selectedAccessMode != null) &&
                (!sharedViewModel.isNewUser || (state.acceptedTermsChecked && usernameAvailable && (!state.isMinor || state.parentalConsentChecked)))
        uiState.update { it.copy(enableContinueButton = enableContinueButton) }
    }

    /**
     * Builds the view model with the given shared view model whatever class is requested, so the
     * cast holds only when PurchaseDetailsViewModel2 is asked for.
     */
    class ViewModelFactory(private val sharedViewModel: PurchaseSharedViewModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PurchaseDetailsViewModel2(sharedViewModel) as T
        }
    }

    /**
     * Logs the clearing under the PurchaseDetailsViewModel tag before the base class cleanup runs.
     */
    override fun onCleared() {
        AppLogger.log("PurchaseDetailsViewModel","onCleared()", null)
        super.onCleared()
    }

}
