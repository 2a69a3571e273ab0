/*
 * Keeps a private master list of routes and publishes a filtered copy of it as UiState.routes.
 * Every change, whether a period load, a favourite save or a delete, first edits the master list
 * and then rebuilds the published list under the current listOnlyFavorites setting. selectedRoute
 * and pendingDeleteId name the route a popup concerns; saveFavorite and confirmDelete use that
 * field, clear it and close the popup.
 */
package app.route

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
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
        @JvmField val routes: SnapshotStateList<Route>,
        @JvmField val listOnlyFavorites: Boolean,
        @JvmField val showFavoriteNamePopup: Boolean,
        @JvmField val showRemoveRouteConfirmPopup: Boolean,
        @JvmField val favoriteName: String
    )

    /**
     * Unfiltered master list, first loaded with the routes for Period.All.
     */
    private val routes = ArrayList<Route>(RouteRepository.routesFor(RouteRepository.Period.All))
    @JvmField
    var selectedRoute: Route? = null
    @JvmField
    var pendingDeleteId: Int? = null

    @JvmField
    val mutableState = MutableStateFlow(
        UiState(
            routes = routes.toMutableStateList(),
            listOnlyFavorites = false,
            showFavoriteNamePopup = false,
            showRemoveRouteConfirmPopup = false,
            favoriteName = ""
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * Returns a new SnapshotStateList on each call. For example, master [A (favourite), B] gives
     * [A] with onlyFavorites true and [A, B] with false.
     */
    fun filteredRoutes(onlyFavorites: Boolean): SnapshotStateList<Route> {
        return (if (onlyFavorites) routes.filter(Route::isFavorite) else routes).toMutableStateList()
    }

    fun loadRoutes(period: RouteRepository.Period) {
        // The master list is refreshed for the period, then refiltered, so the favourites mode
        // stays as it was.
        ListUtils.replaceContents(routes, RouteRepository.routesFor(period))
        mutableState.update { it.copy(routes = filteredRoutes(it.listOnlyFavorites)) }
    }

    fun setFavoriteName(name: String) {
        mutableState.update { it.copy(favoriteName = name) }
    }

    fun dismissFavoritePopup() {
        selectedRoute = null
        mutableState.update { it.copy(showFavoriteNamePopup = false) }
    }

    /** Marks the route picked by ToggleFavoriteAction as a favourite under the name typed. */
    fun saveFavorite() {
        selectedRoute?.let { route ->
            AnalyticsLogger.logRoute(AnalyticsEvent.MarkRouteAsFavorite)
            route.isFavorite = true
            route.favoriteName = mutableState.value.favoriteName
            RouteRepository.updateRoute(route)
        }
        // Cleared even when no route was selected, in which case the call only closes the popup;
        // favoriteName is left as typed.
        selectedRoute = null
        mutableState.update { it.copy(routes = filteredRoutes(it.listOnlyFavorites), showFavoriteNamePopup = false) }
    }

    fun confirmDelete(remove: Boolean) {
        pendingDeleteId?.let { rideId ->
            if (remove) {
                // Deletes the stored route inside a transaction, rolling back on failure
                var realm: Realm? = null
                try {
                    realm = Realm.getInstance(SmartbikeApplication.realmConfiguration)
                    realm.beginTransaction()
                    val query: RealmQuery<RouteRealm> = realm.where(RouteRealm::class.java)
                    // findFirst returns null when no stored route has this id; the empty
                    // transaction still commits, and the id is still dropped from the master list.
                    query.equalTo("id", rideId)
                    val storedRoute = query.findFirst()
                    storedRoute?.deleteFromRealm()
                    realm.commitTransaction()
                    // Runs only after a successful commit, so on any exception the master list
                    // keeps the route.
                    routes.removeIf { route -> route.id == rideId }
                } catch (e: Exception) {
                    // realm stays null if getInstance threw, and the transaction may not have
                    // begun, hence both checks before cancelling.
                    if (realm != null && realm.isInTransaction()) {
                        realm.cancelTransaction()
                    }
                    AppLogger.logError("RealmDBRoutes", "deleteRoute() error", e)
                } finally {
                    realm?.close()
                }
            }
        }

        // Reset on every outcome, including remove being false or no pending id; the confirm popup
        // closes too.
        pendingDeleteId = null
        mutableState.update { current ->
            current.copy(
                routes = filteredRoutes(current.listOnlyFavorites),
                showRemoveRouteConfirmPopup = false
            )
        }
    }
}
