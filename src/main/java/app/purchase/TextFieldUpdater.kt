/*
 * Stores each entered string, wrapped in a TextFieldValue, as the ride-time ticket code in the
 * details form state.
 */
package app.purchase

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class TextFieldUpdater (val viewModel: AccessModeStore): (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.detailsViewModel.uiState.update { it.copy(_rideTimeTicketCode = TextFieldValue(value)) }
    }
}
