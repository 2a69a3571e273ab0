package app.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.Route
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RouteDetailViewModel(initialRoute: Route) : ViewModel() {

    data class UiState(
        val route: Route,
        val isRouteSaved: Boolean,
        val showFavoriteNamePopup: Boolean,
        val favoriteName: String,
        val doSnapshot: Boolean
    )

    /**
     * Ignores the requested class and always builds RouteDetailViewModel, so it must only be used
     * for that type.
     */
    class Factory(private val route: Route) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(c: Class<T>): T {
            return RouteDetailViewModel(route) as T
        }
    }

    private val _state = MutableStateFlow(
        UiState(
            route = initialRoute,
            isRouteSaved = initialRoute.id != null,
            showFavoriteNamePopup = false,
            favoriteName = "",
            doSnapshot = false
        )
    )

    val state = _state.asStateFlow()
}
