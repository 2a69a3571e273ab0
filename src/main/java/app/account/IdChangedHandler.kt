package app.account

import app.analytics.AccessModeMessage
import kotlinx.coroutines.flow.update

class IdChangedHandler(
    private val owner: EditPersonalDetailsFragment,
) : (AccessModeMessage) -> Unit {
    override fun invoke(message: AccessModeMessage) {
        val viewModel = owner.viewModel
        // Only the id of the chosen access mode is kept in state, not the message itself.
        val id = message.id
        viewModel.uiState.update { state ->
            state.copy(selectedAccessModeId = id)
        }
    }
}
