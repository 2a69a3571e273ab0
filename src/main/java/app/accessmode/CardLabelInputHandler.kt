/*
 * Replaces the cardNumberConfirmation field with the typed text, as a fresh TextFieldValue that
 * drops any earlier error message.
 */
package app.accessmode

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class CardLabelInputHandler(private val viewModel: DetailsFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.viewModel.mutableUiState.update {
            it.copy(
                cardNumberConfirmation = TextFieldValue(text = text)
            )
        }
    }
}
