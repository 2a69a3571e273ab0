package app.purchase

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

internal class TitleUpdater(
    private val viewModel: PurchaseCustomerDetailsFragment2,
) : (String) -> Unit {

    /**
     * Writes the entered text into firstName; copy keeps the other fields unchanged.
     */
    override fun invoke(value: String) {
        viewModel.viewModel7.uiState.update {
            it.copy(firstName = TextFieldValue(value))
        }
    }

}
