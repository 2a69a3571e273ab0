/*
 * Builds a selection handler that stores the chosen item's id as the country and enables the
 * continue button.
 */
package app.purchase

import app.ui.DisplayableItem
import kotlinx.coroutines.flow.update

internal fun PostalAddressFragment.passSelectionHandler(): (DisplayableItem) -> Unit = { item ->
    val vm = getViewModel5()
    val id = item.id
    vm.state.update { it.copy(countryId = id, enableContinueButton = true) }
}
