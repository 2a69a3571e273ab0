/*
 * Text-change callback that copies each new string into the password field of viewModel7's UI
 * state and leaves the other fields unchanged.
 */
package app.purchase

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

internal class DescriptionUpdater(
    private val viewModel: PurchaseCustomerDetailsFragment2,
) : (String) -> Unit {

    override fun invoke(value: String) {
        viewModel.viewModel7.uiState.update {
            it.copy(password = TextFieldValue(value))
        }
    }

}
