/*
 * A function object that stores each edited name as favoriteName in the state of the owner's
 * detail view model.
 */
package app.route

import kotlinx.coroutines.flow.update

class NameChangeListener(
    val owner: RouteScreen
) : (String) -> Unit {
    override fun invoke(name: String) {
        val viewModel = owner.detailViewModel
        viewModel.mutableState.update { it.copy(favoriteName = name) }
    }
}
