/*
 * Runs the customer-details step of a purchase: it loads a notification token, checks the form in
 * the view model's uiState, copies the accepted values into the shared view model and then
 * advances the shared RequestState. New users get a full form check and then either go to the
 * postal address step or start customer creation in viewModelScope. Existing users re-check only
 * the access mode, and only when they have none or theirs is blocked; they then go to payment or
 * postal address. Check results are written back into uiState so field errors can show, and a
 * failed check returns without touching the shared request state.
 */
package app.purchase

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.analytics.PurchaseEvent
import app.domain.ErrorType
import app.push.AppLogger
import app.push.NotificationSettings
import app.ui.TextFieldValue
import com.jaltatia.R
import com.jaltatia.api.models.enums.AccessModeType
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; each call reads uiState and sharedViewModel afresh from the wrapped
 * view model.
 */
class StartPurchaseProcess(private val viewModel: PurchaseDetailsViewModel2) {

    /**
     * Returns early when the token fails to load or when either form check fails; only the token
     * failure sets a Failed state.
     */
    suspend operator fun invoke() {
        val uiState = viewModel.uiState
        val sharedViewModel = viewModel.sharedViewModel

        // 1. Token loading; any failure ends in a generic error state
        try {
            // Runs before any validation, so a token failure stops the flow even when the form is
            // valid.
            NotificationSettings.loadToken()
        } catch (e: Exception) {
            AppLogger.logError("PurchaseDetailsViewModel", "Error at startPurchaseProcess()", e)
            // The exception is turned into a generic failure state rather than rethrown, so
            // callers of invoke never see it.
            sharedViewModel.setState(RequestState.Failed(ErrorType.Generic))
            return
        }

        // 2. NEW USER VALIDATION PATH
        if (sharedViewModel.isNewUser) {
            // Assigned inside the update lambda, which MutableStateFlow.update may run more than
            // once under concurrent changes, so the value from the last run is the one checked
            // below.
            var isValid = true

            // Validate all fields at once
            uiState.update { currentState ->
                val passwordValidation = currentState.password.validate(TextFieldValue.ContactMethod.Password)
                // A mismatch is reported only once the password itself passes, so an invalid
                // password paired with a different confirmation leaves the confirmation unmarked.
                val passwordConfirmationValidation =
                    if (!passwordValidation.hasError() &&
                        passwordValidation.text != currentState.passwordConfirmation.text
                    ) {
                        currentState.passwordConfirmation.withError(R.string.password_mismatch)
                    } else {
                        currentState.passwordConfirmation
                    }
                val firstNameValidation = currentState.firstName.validate()
                val lastNameValidation = currentState.lastName.validate()
                // Birth date and access mode have no text field, so their error is a string
                // resource id, with null meaning valid.
                val birthDateValidation = if (currentState.birthDate == null) R.string.incomplete_form else null
                val phoneNumberValidation = currentState.phoneNumber.validate(TextFieldValue.ContactMethod.Phone)
                val accessModeValidation = if (currentState.selectedAccessMode == null)
                    R.string.incomplete_form else null

                // Validate pin validation only when needed
                val pinValidation = if (currentState.selectedAccessMode?.type in
                    listOf(AccessModeType.App, AccessModeType.KeyCode)
                ) {
                    // The PIN format is checked only for App and KeyCode modes; for other modes or
                    // no selection the pin field is left as it was.
                    currentState.pin.validate(TextFieldValue.ContactMethod.Pin)
                } else {
                    currentState.pin
                }

                // Confirm pin validation
                val shouldValidatePin = currentState.selectedAccessMode?.type in
                        listOf(AccessModeType.App, AccessModeType.KeyCode) &&
                        !pinValidation.hasError()

                // For example, in KeyCode mode a valid pin "1234" with confirmation "1243" gets
                // pins_do_not_match, while the same pair in App mode gets passwords_do_not_match.
                val confirmPinValidation = if (shouldValidatePin &&
                    pinValidation.text != currentState.pinConfirmation.text
                ) {
                    currentState.pinConfirmation.withError(
                        if (currentState.selectedAccessMode?.type == AccessModeType.KeyCode)
                            R.string.pins_do_not_match
                        else
                            R.string.passwords_do_not_match
                    )
                } else {
                    currentState.pinConfirmation
                }

                // The terms checkbox counts toward isValid but gets no error field here, so
                // leaving it unchecked blocks the step without marking any field.
                val acceptedTermsValidation = currentState.acceptedTermsChecked

                isValid = !firstNameValidation.hasError() && !lastNameValidation.hasError() &&
                        birthDateValidation == null && !phoneNumberValidation.hasError() &&
                        !passwordValidation.hasError() && !passwordConfirmationValidation.hasError() &&
                        accessModeValidation == null && !pinValidation.hasError() &&
                        !confirmPinValidation.hasError() && acceptedTermsValidation

                // Writes each checked field back so its error can render; username and the terms
                // flag are not changed by this copy.
                currentState.copy(
                    password = passwordValidation,
                    passwordConfirmation = passwordConfirmationValidation,
                    firstName = firstNameValidation,
                    lastName = lastNameValidation,
                    birthDateError = birthDateValidation,
                    phoneNumber = phoneNumberValidation,
                    selectedAccessModeError = accessModeValidation,
                    pin = pinValidation,
                    pinConfirmation = confirmPinValidation
                )
            }

            // Field errors are already in uiState, so returning is enough to keep the user on the
            // form.
            if (!isValid) {
                return
            }

            AnalyticsLogger.logPurchase(
                PurchaseEvent.SendCustomerDetails,
                isLoggedIn = true,
                subscriptionId = sharedViewModel.subscription?.id,
                brand = null,
                accessMode = sharedViewModel.accessMode?.name
            )

            // Save input data for the future request
            val stateOfUi = uiState.value
            // Read from uiState.value after the update, so the saved texts are the ones that just
            // passed the checks.
            sharedViewModel.email = stateOfUi.username.text
            sharedViewModel.password = stateOfUi.password.text

            sharedViewModel.firstName = stateOfUi.firstName.text
            sharedViewModel.lastName = stateOfUi.lastName.text
            // Formats a date such as 7 March 2000 as "2000-03-07"; the check above has already
            // required a date.
            sharedViewModel.birthDate = stateOfUi.birthDate?.format(
                DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            sharedViewModel.phone = stateOfUi.phoneNumber.text

            sharedViewModel.newsAllowed = stateOfUi.newsAllowed
            sharedViewModel.advertisingAllowed = stateOfUi.advertisingAllowed

            sharedViewModel.accessMode = stateOfUi.selectedAccessMode

            // The pin is kept only for modes that use one; any other mode sets it to null.
            sharedViewModel.pin = if (stateOfUi.selectedAccessMode?.type in
                listOf(AccessModeType.KeyCode, AccessModeType.App)
            )
                stateOfUi.pin.text else null

            sharedViewModel.helmetState = stateOfUi.selectedHelmet

            // User Creation / Post Customer
            if (uiState.value.selectedAccessMode?.type == AccessModeType.CcRfid ||
                uiState.value.selectedHelmet != HelmetOption.NoHelmet
            ) {
                // The same InProgress value is reused, so its ongoingStep is set before the value
                // is published through setState.
                val inProgress = RequestState.InProgress
                // CcRfid or any helmet choice other than NoHelmet sends the user to the postal
                // address step; otherwise the customer is created now with every address field
                // null.
                inProgress.ongoingStep = PurchaseStep.PostalAddress
                sharedViewModel.setState(inProgress)
            } else {
                // Launched instead of awaited, so invoke returns before customer creation
                // finishes.
                viewModel.viewModelScope.launch {
                    viewModel.withAccessRefresh {
                        sharedViewModel.createCustomer(
                            addressLine1 = null,
                            city = null,
                            mailbox = null,
                            postalCode = null,
                            streetNumber = null,
                            countryCode = null,
                        )
                    }
                }
            }
            // New users never reach the existing-user path or the payment step below.
            return
        }

        // 3. EXISTING USER VALIDATION PATH
        var wasRfidSelected = false
        // An existing user whose current access mode is present and not blocked skips this block
        // and goes straight to payment.
        if (uiState.value.currentAccessMode == null || uiState.value.currentAccessMode?.isBlocked() == true) {
            var isValid = true

            uiState.update { currentState ->
                // Existing user validation
                val existingUserAccessModeError =
                    if (currentState.selectedAccessMode == null) R.string.incomplete_form else null

                // Validate pin validation only when needed
                val existingUserPinValidation = if (currentState.selectedAccessMode?.type in
                    listOf(AccessModeType.App, AccessModeType.KeyCode)
                ) {
                    currentState.pin.validate(TextFieldValue.ContactMethod.Pin)
                } else {
                    currentState.pin
                }

                // Confirm pin validation
                val shouldExistingValidatePin = currentState.selectedAccessMode?.type in
                        listOf(AccessModeType.App, AccessModeType.KeyCode) &&
                        !existingUserPinValidation.hasError()

                val existingUserConfirmPinValidation = if (shouldExistingValidatePin &&
                    existingUserPinValidation.text != currentState.pinConfirmation.text
                ) {
                    currentState.pinConfirmation.withError(
                        if (currentState.selectedAccessMode?.type == AccessModeType.KeyCode)
                            R.string.pins_do_not_match
                        else
                            R.string.passwords_do_not_match
                    )
                } else {
                    currentState.pinConfirmation
                }

                // Unlike the new-user path, personal fields and terms are not checked here, only
                // the access mode and PIN pair.
                isValid = existingUserAccessModeError == null &&
                        !existingUserPinValidation.hasError() &&
                        !existingUserConfirmPinValidation.hasError()

                currentState.copy(
                    selectedAccessModeError = existingUserAccessModeError,
                    pin = existingUserPinValidation,
                    pinConfirmation = existingUserConfirmPinValidation
                )
            }

            // As on the new-user path, the field errors are already shown, so the method just
            // stops.
            if (!isValid) {
                return
            }

            val selectedAccessMode = uiState.value.selectedAccessMode
            if (selectedAccessMode?.type in listOf(AccessModeType.KeyCode, AccessModeType.App)) {
                sharedViewModel.pin = uiState.value.pin.text
            }

            sharedViewModel.accessMode = selectedAccessMode
            // This is the only place wasRfidSelected can become true, which later routes the user
            // to the postal address step.
            wasRfidSelected = selectedAccessMode?.type == AccessModeType.CcRfid
        }
        AnalyticsLogger.logPurchase(
            PurchaseEvent.SendCustomerDetails,
            isLoggedIn = false,
            subscriptionId = sharedViewModel.subscription?.id,
            brand = null,
            accessMode = sharedViewModel.accessMode?.name
        )
        // Next step: navigate to payment OR postal address if required
        val inProgress = RequestState.InProgress
        // For example, an existing user who picks CcRfid goes to PostalAddress, while one with a
        // usable current mode goes to Payment.
        inProgress.ongoingStep = if (wasRfidSelected) PurchaseStep.PostalAddress else PurchaseStep.Payment
        sharedViewModel.setState(inProgress)
    }
}
