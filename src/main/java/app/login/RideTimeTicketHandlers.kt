package app.login

import app.purchase.PurchaseRideTimeFragment
import app.ui.TextFieldValue
import app.ui.TextFieldValue.FieldType
import kotlinx.coroutines.flow.update

/** The ride-time ticket form's PIN fields (PlanButtonsContent): kind 1 is the PIN confirmation, any other the PIN. */
class TextChangeHandler(private val fragment: PurchaseRideTimeFragment, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        val value = TextFieldValue(text, FieldType.Pin)
        fragment.viewModel6.uiState.update { if (kind == 1) it.copy(pinConfirmation = value) else it.copy(pin = value) }
    }
}

/** ActionHandler's kind 1 (the phone number) on the ride-time ticket form (SubscriptionContent passes the fragment first). */
fun ActionHandler(fragment: PurchaseRideTimeFragment, kind: Int): (String) -> Unit = { phoneNumber ->
    require(kind == 1) { "the ride-time ticket form has only the phone number field" }
    fragment.viewModel6.uiState.update { it.copy(phoneNumber = TextFieldValue(phoneNumber, FieldType.Phone)) }
}
