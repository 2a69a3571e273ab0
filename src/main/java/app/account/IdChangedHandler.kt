package app.account

import app.ui.DisplayableItem
import kotlinx.coroutines.flow.update

class IdChangedHandler(
    private val owner: EditPersonalDetailsFragment,
) : (DisplayableItem) -> Unit {
    override fun invoke(message: DisplayableItem) {
        val viewModel = owner.viewModel
        // Only the id of the chosen language is kept in state, not the item itself.
        val id = message.id
        viewModel._uiState.update { state ->
            state.copy(languageId = id)
        }
    }
}
