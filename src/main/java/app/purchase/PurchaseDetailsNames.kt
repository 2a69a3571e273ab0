package app.purchase

import app.domain.Response
import app.ui.TextFieldValue
import com.jaltatia.api.models.CurrentAccessModeApiModel

/**
 * StartPurchaseProcess (the submit of PurchaseDetailsViewModel2's form) names the access mode's error
 * selectedAccessModeError: it is the state's accessModeError.
 */
fun PurchaseDetailsViewModel2.UiState.copy(
    password: TextFieldValue,
    passwordConfirmation: TextFieldValue,
    firstName: TextFieldValue,
    lastName: TextFieldValue,
    birthDateError: Int?,
    phoneNumber: TextFieldValue,
    selectedAccessModeError: Int?,
    pin: TextFieldValue,
    pinConfirmation: TextFieldValue,
) = copy(
    password = password, passwordConfirmation = passwordConfirmation, firstName = firstName, lastName = lastName,
    birthDateError = birthDateError, phoneNumber = phoneNumber, accessModeError = selectedAccessModeError, pin = pin,
    pinConfirmation = pinConfirmation,
)

fun PurchaseDetailsViewModel2.UiState.copy(selectedAccessModeError: Int?, pin: TextFieldValue, pinConfirmation: TextFieldValue) =
    copy(accessModeError = selectedAccessModeError, pin = pin, pinConfirmation = pinConfirmation)

/** The current access mode's blocked flag, as StartPurchaseProcess calls it. */
fun CurrentAccessModeApiModel.isBlocked(): Boolean = isBlocked

/** Whether the request failed, as LoadPinAccessModeCoroutine reads it. */
val Response<*>.hasError: Boolean get() = hasError()
