/*
 * Drives the customer details step of the purchase. On creation it loads the access modes allowed
 * for the chosen subscription length. For an existing customer it also loads their details,
 * subscription, payment type and current access mode, and copies much of that into the shared
 * purchase view model. Each form handler replaces the immutable PurchaseDetailsState in one
 * MutableStateFlow, and allChecked decides from that state whether confirming may proceed.
 * onConfirm copies the form into the shared view model, then either moves the shared state on or
 * starts creating the customer.
 */
package app.purchase

import app.domain.CustomerAddress
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.push.AppLogger
import app.ui.DisplayableItem
import app.ui.TextFieldValue
import app.ui.TextFieldValue.FieldType
import com.jaltatia.R
import com.jaltatia.api.generic.isNotFoundError
import com.jaltatia.api.models.AccessModeApiModel
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.PaymentType
import com.jaltatia.api.requests.AccessModesRequest
import com.jaltatia.api.requests.AvailableUsernameRequest
import com.jaltatia.api.requests.CurrentAccessModeRequest
import com.jaltatia.api.requests.CurrentSubscriptionRequest
import com.jaltatia.api.requests.CustomerDetailsRequest
import com.jaltatia.api.requests.CustomerPaymentDetailsRequest
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The customer details step of the purchase: loads the customer and the access modes, holds the
 * form, and on confirm hands the details to the shared purchase view model.
 */
class PurchaseCustomerDetailsViewModel(
    application: Application,
    private val sharedViewModel: PurchaseSharedViewModel,
) : AndroidViewModel(application) {

    /** An access mode as a dropdown option. */
    class AccessModeOption(val accessMode: AccessModeApiModel) : DisplayableItem {
        override val id: Int get() = accessMode.id
        override fun getDisplayName(context: Context): String = context.getString(accessMode.name.nameResId)
    }

    /**
     * One immutable snapshot of the load and the form. Handlers replace it whole through copy.
     * isMinor, allChecked and the other getters are recomputed from the fields on every read and
     * never stored.
     */
    data class PurchaseDetailsState(
        val isLoading: Boolean = false,
        val isLoaded: Boolean = false,
        val hasLoadingError: Boolean = false,
        val isNewUser: Boolean = false,
        val accountName: String? = null,
        val showDirectDebitMessage: Boolean = false,
        val showPurchaseNotice: Boolean = false,
        val useAlternativeNotice: Boolean = false,
        val showExistingCustomerNotice: Boolean = false,
        val email: TextFieldValue = TextFieldValue("", FieldType.Mail),
        val password: TextFieldValue = TextFieldValue("", FieldType.Password),
        val passwordConfirmation: TextFieldValue = TextFieldValue("", FieldType.Password),
        val firstName: TextFieldValue = TextFieldValue("", FieldType.Text),
        val lastName: TextFieldValue = TextFieldValue("", FieldType.Text),
        val phone: TextFieldValue = TextFieldValue("", FieldType.Phone),
        val birthDate: LocalDate? = null,
        val birthDateError: Int? = null,
        val firstConsentChecked: Boolean = false,
        val secondConsentChecked: Boolean = false,
        val currentAccessMode: CurrentAccessModeApiModel? = null,
        val accessModes: List<AccessModeOption> = emptyList(),
        val selectedAccessMode: AccessModeApiModel? = null,
        val accessModeError: Int? = null,
        val pin: TextFieldValue = TextFieldValue("", FieldType.Pin),
        val pinConfirmation: TextFieldValue = TextFieldValue("", FieldType.Pin),
        val availableHelmetOptions: List<HelmetOption>? = null,
        val price: Number? = null,
        val helmetSelection: HelmetOption = HelmetOption.NoHelmet,
        val parentalConsentChecked: Boolean = false,
        val acceptedTermsChecked: Boolean = false,
        val usernameAvailable: Boolean = false,
        val showUsernameAvailabilityError: Boolean = false,
    ) {
        // Someone stays a minor until their 18th birthday: born 17 years and 364 days ago, they
        // count as a minor. On the birthday itself isAfter(now) is false, so they count as adult.
        // A null birth date never counts as a minor.
        val isMinor: Boolean get() = birthDate != null && birthDate.plusYears(18).isAfter(LocalDate.now())
        val showParentalConsent: Boolean get() = isMinor

        /** The phone number, which the form's ChoiceField shows. */
        val selectedOption: TextFieldValue get() = phone

        /** BirthDateChangeHandler's copy: whether parental consent is required follows from the birth date (isMinor). */
        fun copy(birthDate: LocalDate?, parentalConsentRequired: Boolean) = copy(birthDate = birthDate, birthDateError = null)

        /** PINs are asked for App and KeyCode modes only. */
        private val needsPin: Boolean
            get() = selectedAccessMode?.type == AccessModeType.App || selectedAccessMode?.type == AccessModeType.KeyCode

        // An active current mode that isn't blocked is enough. Otherwise the dropdown needs a
        // selection, so a blocked current mode requires the user to choose a new one.
        private val accessModeReady: Boolean
            get() = (currentAccessMode != null && !currentAccessMode.isBlocked) || selectedAccessMode != null

        // Gates both the Confirm button and onConfirm. The PIN and password checks compare the
        // texts, not the error marks that the confirmation handlers set. A new user's e-mail also
        // needs a positive answer from onEmailFocusLost. Example: an existing customer, once
        // loaded, with an unblocked current mode, no PIN mode selected, no birth date and no
        // purchase notice passes.
        val allChecked: Boolean
            get() = isLoaded && !hasLoadingError && !showPurchaseNotice && accessModeReady &&
                (!needsPin || (!pin.isEmpty && !pinConfirmation.isEmpty && pin.text == pinConfirmation.text)) &&
                (!isMinor || parentalConsentChecked) &&
                (!isNewUser || (usernameAvailable && !email.isEmpty && !password.isEmpty &&
                    password.text == passwordConfirmation.text && !firstName.isEmpty && !lastName.isEmpty && !phone.isEmpty &&
                    birthDate != null && birthDateError == null && acceptedTermsChecked))
    }

    /**
     * Only isNewUser is known at construction. Everything else arrives through load() and the
     * handlers. uiState is this same flow object, exposed writable.
     */
    val mutableState = MutableStateFlow(PurchaseDetailsState(isNewUser = sharedViewModel.isNewUser))
    // Writable: the field handlers (DescriptionUpdater, FooterUpdater …) update it in place.
    val uiState: MutableStateFlow<PurchaseDetailsState> = mutableState

    init {
        // Runs once per view model instance, so the load isn't repeated when the fragment's view
        // is recreated while the view model survives.
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        mutableState.update { it.copy(isLoading = true, hasLoadingError = false) }
        val accessModes = AccessModesRequest.send()
        // With no subscription chosen, length is null and every mode is kept. Otherwise only modes
        // whose allowed lengths contain it remain, and an empty result is not treated as an error.
        val length = sharedViewModel.subscription?.toSubscriptionLength()
        val modes = accessModes.data?.list
            ?.filter { length == null || length in it.allowedSubscriptionLengths }
        // A request error or a missing list ends the load as loaded-with-error. The screen then
        // shows its error branch instead of a form, and the option list stays empty.
        if (accessModes.hasError() || modes == null) {
            mutableState.update { it.copy(isLoading = false, isLoaded = true, hasLoadingError = true) }
            return
        }
        mutableState.update { it.copy(accessModes = modes.map(::AccessModeOption)) }
        // New users skip the customer requests. For an existing customer, a failed loadCustomer
        // ends the load the same way, with the access mode options already set.
        if (!sharedViewModel.isNewUser && !loadCustomer()) {
            mutableState.update { it.copy(isLoading = false, isLoaded = true, hasLoadingError = true) }
            return
        }
        mutableState.update { it.copy(isLoading = false, isLoaded = true) }
    }

    /** Loads what an existing customer already has; false when a request failed. */
    private suspend fun loadCustomer(): Boolean {
        val details = CustomerDetailsRequest.send()
        val user = details.data ?: return false
        sharedViewModel.email = user.username
        sharedViewModel.firstName = user.firstName
        sharedViewModel.lastName = user.lastName
        sharedViewModel.phone = user.telephoneNumber
        sharedViewModel.newsAllowed = user.newsAllowed
        sharedViewModel.advertisingAllowed = user.advertisingAllowed
        sharedViewModel.deliveryAddress = user.deliveryAddress?.let { CustomerAddress(it) }
        user.id?.let { sharedViewModel.accessModeIds.add(it) }

        val subscription = CurrentSubscriptionRequest.send()
        // A not-found answer means there is no current subscription, which is not a failure. Any
        // other error fails the load. hasSubscription is true only for a successful answer, and it
        // makes the purchase notice replace the form.
        val hasSubscription = !subscription.isNotFoundError() && !subscription.hasError()
        if (subscription.hasError() && !subscription.isNotFoundError()) return false
        // Errors from the payment details are not checked. Missing data only leaves the direct
        // debit message hidden.
        val payment = CustomerPaymentDetailsRequest.send().data

        val accessMode = CurrentAccessModeRequest.send()
        if (accessMode.hasError() && !accessMode.isNotFoundError()) return false
        // A not-found answer also clears the shared current access mode, and enabledInYourDevice
        // then becomes false.
        val current = if (accessMode.isNotFoundError()) null else accessMode.data
        sharedViewModel.currentAccessMode = current
        sharedViewModel.enabledInYourDevice = current?.isEnabledInYourDevice ?: false

        // Only display fields are set from the customer here. The form's text fields keep their
        // empty defaults, since content shows those cards to new users only.
        mutableState.update {
            it.copy(
                accountName = user.username,
                showDirectDebitMessage = payment?.type == PaymentType.DirectDebit,
                showPurchaseNotice = hasSubscription,
                useAlternativeNotice = current?.waitingForAccessMode == true,
                showExistingCustomerNotice = current != null,
                currentAccessMode = current,
            )
        }
        return true
    }

    /**
     * Called from a LaunchedEffect each time the loading message enters the composition. It only
     * writes a log entry.
     */
    fun onLoadingShown() = AppLogger.log("PurchaseCustomerDetailsViewModel", "loading customer details", null)

    fun onLoadingErrorShown() = AppLogger.log("PurchaseCustomerDetailsViewModel", "customer details could not be loaded", null)

    fun onPurchaseNoticeShown() = AppLogger.log("PurchaseCustomerDetailsViewModel", "customer already has a subscription", null)

    fun onEmailChanged(text: String) = mutableState.update {
        // Any edit drops the earlier availability answer, so allChecked fails until the field
        // loses focus and the check runs again.
        it.copy(email = TextFieldValue(text, FieldType.Mail), usernameAvailable = false)
    }

    /** Leaving the e-mail field checks whether it is still free as a username. */
    fun onEmailFocusLost() {
        val email = mutableState.value.email
        if (email.isEmpty) return
        viewModelScope.launch {
            // The request uses the text as it was when focus left, and the user can keep typing
            // meanwhile.
            val response = AvailableUsernameRequest.send(email.text)
            // A failed request raises the error dialog, whose retry runs this check again.
            if (response.hasError()) {
                mutableState.update { it.copy(showUsernameAvailabilityError = true) }
                return@launch
            }
            val available = response.data?.available ?: false
            mutableState.update {
                // If the field changed while the request ran, the answer is dropped.
                // onEmailChanged has already reset usernameAvailable, so the stale answer can't
                // mark a newer text as free.
                if (it.email.text != email.text) return@update it
                it.copy(
                    usernameAvailable = available,
                    email = if (available) it.email else it.email.withErrorMessage(R.string.usernameTakenError),
                )
            }
        }
    }

    fun usernameErrorDismissed() = mutableState.update { it.copy(showUsernameAvailabilityError = false) }

    /**
     * Hides the dialog first, then checks the current e-mail anew. If the field is empty by then,
     * nothing is sent.
     */
    fun onUsernameErrorRetry() {
        usernameErrorDismissed()
        onEmailFocusLost()
    }

    fun onPasswordChanged(text: String) = mutableState.update { it.copy(password = TextFieldValue(text, FieldType.Password)) }

    fun onPasswordConfirmationChanged(text: String) = mutableState.update {
        val value = TextFieldValue(text, FieldType.Password)
        // The mismatch mark is set from this field only and is not updated by onPasswordChanged.
        // allChecked compares the two texts directly.
        it.copy(passwordConfirmation = if (text == it.password.text) value else value.withError(R.string.passwords_do_not_match))
    }

    fun onFirstNameChanged(text: String) = mutableState.update { it.copy(firstName = TextFieldValue(text, FieldType.Text)) }

    fun onLastNameChanged(text: String) = mutableState.update { it.copy(lastName = TextFieldValue(text, FieldType.Text)) }

    fun onBirthDateChanged(date: LocalDate?) = mutableState.update {
        // Clearing the date sets the required error, which keeps a new user's allChecked false.
        // Any date clears the error, and isMinor follows the new date.
        it.copy(birthDate = date, birthDateError = if (date == null) R.string.birth_date_required else null)
    }

    /** The phone number field's change (the form's ChoiceField, with its country code picker). */
    fun onSelectedOptionChanged(text: String) = mutableState.update { it.copy(phone = TextFieldValue(text, FieldType.Phone)) }

    fun onFirstConsentChanged(checked: Boolean) = mutableState.update { it.copy(firstConsentChecked = checked) }

    fun onSecondConsentChanged(checked: Boolean) = mutableState.update { it.copy(secondConsentChecked = checked) }

    fun onAccessModeSelected(item: DisplayableItem) = mutableState.update {
        // The item must be an AccessModeOption from state.accessModes; anything else makes the
        // cast throw ClassCastException.
        it.copy(selectedAccessMode = (item as AccessModeOption).accessMode, accessModeError = null)
    }

    fun onPinChanged(text: String) = mutableState.update { it.copy(pin = TextFieldValue(text, FieldType.Pin)) }

    fun onPinConfirmationChanged(text: String) = mutableState.update {
        val value = TextFieldValue(text, FieldType.Pin)
        // Example: with the PIN 1234, typing 123 here marks the confirmation with the differs
        // error, and typing 1234 clears it.
        it.copy(pinConfirmation = if (text == it.pin.text) value else value.withError(R.string.error_pin_confirmation_differs))
    }

    fun onHelmetSelected(item: DisplayableItem) = mutableState.update { it.copy(helmetSelection = item as HelmetOption) }

    fun onParentalConsentChanged(checked: Boolean) = mutableState.update { it.copy(parentalConsentChecked = checked) }

    fun onAcceptedTermsChanged(checked: Boolean) = mutableState.update { it.copy(acceptedTermsChecked = checked) }

    /** Hands the form to the shared view model, which moves the flow on to the postal address or the payment. */
    fun onConfirm() {
        val state = mutableState.value
        // The same gate as the button's enabled flag, so a call with an incomplete form does
        // nothing.
        if (!state.allChecked) return
        // Only a new user's personal details are copied here; for an existing customer,
        // loadCustomer has already set them.
        if (state.isNewUser) {
            sharedViewModel.email = state.email.text
            sharedViewModel.password = state.password.text
            sharedViewModel.firstName = state.firstName.text
            sharedViewModel.lastName = state.lastName.text
            sharedViewModel.phone = state.phone.text
            sharedViewModel.birthDate = state.birthDate.toString()
            sharedViewModel.newsAllowed = state.firstConsentChecked
            sharedViewModel.advertisingAllowed = state.secondConsentChecked
        }
        sharedViewModel.accessMode = state.selectedAccessMode
        // An empty PIN, as with a mode that asks for none, is passed on as null.
        sharedViewModel.pin = state.pin.text.takeIf { it.isNotEmpty() }
        sharedViewModel.helmetState = state.helmetSelection
        // As the purchase start does it: a card or a helmet goes by post, so only then the postal address comes next;
        // otherwise a new customer is created at once, and the flow goes on to the payment.
        if (state.selectedAccessMode?.type == AccessModeType.CcRfid || state.helmetSelection != HelmetOption.NoHelmet) {
            // The step is set on the shared InProgress value before setState is called, so it is
            // already in place when the new state is published.
            RequestState.InProgress.ongoingStep = PurchaseStep.PostalAddress
            sharedViewModel.setState(RequestState.InProgress)
        } else if (state.isNewUser) {
            // Launched in viewModelScope, so the customer creation is cancelled if this view model
            // is cleared before it finishes.
            viewModelScope.launch { sharedViewModel.createCustomer(null, null, null, null, null, null) }
        } else {
            RequestState.InProgress.ongoingStep = PurchaseStep.Payment
            sharedViewModel.setState(RequestState.InProgress)
        }
    }

    /**
     * Lets the fragment's viewModels delegate pass the shared purchase view model into the
     * constructor.
     */
    class Factory(
        private val application: Application,
        private val sharedViewModel: PurchaseSharedViewModel,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Unchecked: whatever class is asked for, this returns a PurchaseCustomerDetailsViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PurchaseCustomerDetailsViewModel(application, sharedViewModel) as T
    }

    /** BirthDateChangeHandler's call after a new birth date: Continue (allChecked) and the minor check are derived from the state, so nothing is left to recompute. */
    fun updateEnableContinueButton() = Unit
}
