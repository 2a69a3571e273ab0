/*
 * Callback that stores a picked item as the selected access mode in the details form state, then
 * revalidates the form.
 */
package app.purchase

import com.jaltatia.api.models.AccessModeApiModel
import app.ui.DisplayableItem
import kotlinx.coroutines.flow.update

class AccessModeUpdater (val viewModel: AccessModeStore): (DisplayableItem) -> Unit {
    override fun invoke(p1: DisplayableItem) {
        val detailsViewModel = viewModel.detailsViewModel
        detailsViewModel.uiState.update {
            it.copy(_selectedMode = p1 as AccessModeApiModel)
        }
        // Validation runs after the update, so it sees the new mode.
        detailsViewModel.validate()
    }

}
