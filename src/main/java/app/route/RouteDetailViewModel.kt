/*
 * Holds the UI state for one route's detail screen in a StateFlow seeded from the route handed in.
 * A route with no id counts as unsaved. Construction then writes it through RouteRepository on the
 * IO dispatcher and flips isRouteSaved to true once that call returns.
 */
package app.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.RouteRepository
import app.domain.Route
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RouteDetailViewModel(initialRoute: Route) : ViewModel() {

    data class UiState(
        @JvmField val route: Route,
        @JvmField val isRouteSaved: Boolean,
        @JvmField val showFavoriteNamePopup: Boolean,
        @JvmField val favoriteName: String,
        @JvmField val doSnapshot: Boolean
    )

    /**
     * Needed because the ViewModel takes a route in its constructor; the cast holds only when the
     * requested class is RouteDetailViewModel.
     */
    class Factory(private val route: Route) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(c: Class<T>): T {
            return RouteDetailViewModel(route) as T
        }
    }

    @JvmField
    val mutableState = MutableStateFlow(
        UiState(
            route = initialRoute,
            isRouteSaved = initialRoute.id != null,
            showFavoriteNamePopup = false,
            favoriteName = "",
            doSnapshot = false
        )
    )

    val state = mutableState.asStateFlow()

    init {
        // A route just recorded has no id yet: it is stored once, and the screen waits for it.
        if (initialRoute.id == null) {
            viewModelScope.launch(Dispatchers.IO) {
                RouteRepository.updateRoute(initialRoute)
                // update does an atomic read-modify-write, so changes made meanwhile to other
                // fields survive.
                mutableState.update { it.copy(isRouteSaved = true) }
            }
        }
    }
}
