/*
 * Stores each entered string, wrapped as an input field value, as lastName in the customer details
 * form state.
 */
package app.purchase

import app.ui.InputFieldValue
import kotlinx.coroutines.flow.update

internal class PinChangeHandler(
    private val viewModel: PurchaseCustomerDetailsFragment2
) : (String) -> Unit {

    override fun invoke(lastName: String) =
        viewModel.customerDetailsViewModel.uiState.update { state -> state.copy(lastName = InputFieldValue(lastName)) }
}
