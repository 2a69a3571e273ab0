/*
 * Click action that runs only when pd.r_2.y is false for the code text. It then hides the
 * keyboard, sets validationStatus to Validating and passes VerifyCodeCoroutine with the view model
 * scope to rd.i_2.c.
 */
package app.purchase

import androidx.compose.ui.platform.SoftwareKeyboardController

import android.content.Context
import androidx.lifecycle.viewModelScope

/**
 * Starts validating the entered code unless it is blank.
 */
class SubmitAddressAction(
    val formState: PurchasePaymentViewModel.AddressFormState,
    val keyboardController: SoftwareKeyboardController?,
    val addressViewModel: PurchasePaymentViewModel,
    val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (!pd.r_2.y(formState.code.text)) {
            keyboardController?.hide()
            val resources = context.resources
            // The state is read again on each pass until flow.b accepts the copy, so fields
            // changed meanwhile are kept. Validating is set before the coroutine is handed on.
            do {
                val flow = addressViewModel.state
                val value = flow.value
            } while (
                !flow.b(
                    value,
                    (value as PurchasePaymentViewModel.AddressFormState).copy(validationStatus = ValidationStatus.Validating),
                )
            )
            rd.i_2.c(
                addressViewModel.viewModelScope,
                null,
                null,
                VerifyCodeCoroutine(addressViewModel, resources, null),
                3,
            )
        }
    }
}
