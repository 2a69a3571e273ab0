package app.route

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import app.domain.Route
import app.data.RouteRepository
import app.push.AppLogger
import app.util.ListUtils
import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.RouteRealm
import io.realm.Realm
import io.realm.RealmQuery
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RoutesViewModel : ViewModel() {

    data class UiState(
        val routes: SnapshotStateList<Route>,
        val listOnlyFavorites: Boolean,
        val showFavoriteNamePopup: Boolean,
        val showRemoveRouteConfirmPopup: Boolean,
        val favoriteName: String
    )

    /**
     * Backing list for the current period, starting with all periods. The UI always receives a
     * filtered copy of it.
     */
    private val routes = ArrayList<Route>(RouteRepository.routesFor(RouteRepository.Period.All))
    private var selectedRoute: Route? = null
    private var pendingDeleteId: Int? = null

    private val _state = MutableStateFlow(
        UiState(
            routes = routes.toMutableStateList(),
            listOnlyFavorites = false,
            showFavoriteNamePopup = false,
            showRemoveRouteConfirmPopup = false,
            favoriteName = ""
        )
    )
    val state = _state.asStateFlow()

    /**
     * Builds a fresh list on every call, so each emission replaces the UI list instead of mutating
     * the old one.
     */
    private fun filteredRoutes(onlyFavorites: Boolean): SnapshotStateList<Route> {
        return (if (onlyFavorites) routes.filter(Route::isFavorite) else routes).toMutableStateList()
    }

    fun loadRoutes(period: RouteRepository.Period) {
        // Replaces the backing list, then reapplies the current favorites filter.
        ListUtils.replaceContents(routes, RouteRepository.routesFor(period))
        _state.update { it.copy(routes = filteredRoutes(it.listOnlyFavorites)) }
    }

    fun confirmDelete(remove: Boolean) {
        // Storage is touched only when a delete is pending and confirmed. Either way the pending
        // id is cleared and the popup closes.
        pendingDeleteId?.let { rideId ->
            if (remove) {
                // Deletes the stored route inside a transaction, rolling back on failure
                var realm: Realm? = null
                try {
                    realm = Realm.getInstance(SmartbikeApplication.realmConfiguration)
                    realm.beginTransaction()
                    val query: RealmQuery<RouteRealm> = realm.where(RouteRealm::class.java)
                    query.equalTo("id", rideId)
                    val storedRoute = query.findFirst()
                    storedRoute?.deleteFromRealm()
                    realm.commitTransaction()
                } catch (e: Exception) {
                    if (realm != null && realm.isInTransaction()) {
                        realm.cancelTransaction()
                    }
                    AppLogger.logError("RealmDBRoutes", "deleteRoute() error", e)
                }
                routes.removeIf { route -> route.id == rideId }
            }
        }

        // Cleared here so that a later confirm cannot act on the same id again.
        pendingDeleteId = null
        _state.update { current ->
            current.copy(
                routes = filteredRoutes(current.listOnlyFavorites),
                showRemoveRouteConfirmPopup = false
            )
        }
    }
}
