/*
 * Builds a text-change handler that stores the typed voucher in the view model's UI state.
 */
package app.purchase

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

internal fun PurchasePaymentFragment.voucherCodeHandler(): (String) -> Unit = { s ->
    val vm = getViewModel5()
    vm._uiState.update { it.copy(voucher = TextFieldValue(s)) }
}
