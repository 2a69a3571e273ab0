package app.purchase

import kotlinx.coroutines.flow.update
import app.ui.DisplayableItem

class StateUpdateCallback(private val fragment: PurchaseCustomerDetailsFragment2) : (DisplayableItem) -> Unit {
    override fun invoke(item: DisplayableItem) {
        // The item must be a HelmetOption; any other type throws ClassCastException.
        this.fragment.viewModel.uiState.update { it.copy(helmetSelection = item as HelmetOption) }
    }
}
