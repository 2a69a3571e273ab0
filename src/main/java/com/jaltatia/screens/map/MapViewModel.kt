/*
 * Holds the map screen's state as one immutable UiState in a StateFlow, and every action replaces
 * it through update with a copy. On creation it loads markers, observes the app's fetch status
 * through RefreshStatusObserver and launches a collector coroutine; onCleared removes that
 * observer and stops the timer. Route recording keeps its points and samples in plain lists and
 * runs a Timer with ElapsedTimeTask once a second. startRouteRecording starts it, and
 * cancelRouteRecording stops it, including when location is lost. Directions requests run on the
 * IO dispatcher and end in either routeToMarker or a toast message.
 */
package com.jaltatia.screens.map

import android.os.SystemClock
import androidx.annotation.StringRes
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.directions.DirectionsUtils
import app.domain.MarkersType
import app.domain.Station
import app.map.callbacks.ElapsedTimeTask
import app.map.callbacks.MapMode
import app.map.callbacks.PlaceSearchResult
import app.map.callbacks.RefreshStatusObserver
import app.push.AppLogger
import app.dorrotix.SharedTakeABikeViewModel
import app.util.toLatLng
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.jaltatia.R
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapViewModel(val sharedTakeABikeViewModel: SharedTakeABikeViewModel, val appViewModel: AppViewModel) : BaseViewModel() {
    /** What to do once the location permission asked for is granted. */
    var locationJob: MapMode? = null
    private var lastUpdateMillis = 0L
    /** When the route being recorded started (elapsed realtime), for its running time. */
    var lastFixTime: Long? = null
    /**
     * Runs ElapsedTimeTask while a route is recorded. It is cancelled and set to null on stop and
     * in onCleared, so no tick outlives the recording or the view model.
     */
    private var refreshTimer: Timer? = null
    /** While true, the take-a-bike request's station is opened when the map next looks for a station to show. */
    @JvmField
    var isActive: Boolean = false
    /** Id of a station to open on the map once it is shown, or null. */
    @JvmField
    val pendingStationId = MutableLiveData<String?>(null)
    /** Set when the user was sent to the location settings, so the map checks them again on return. */
    var locationSettingsOpened = false
    /** Keys of the refreshes under way; the map shows it is refreshing while any is left. */
    val pendingRefreshes = HashSet<String>()
    /**
     * Places autocomplete session token, newly made with each view model.
     */
    var sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    /**
     * Public but only changed through update with copy, so collectors of uiState receive whole new
     * states.
     */
    val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * Registered with observeForever, which is bound to no lifecycle, so onCleared must remove it
     * or fetchStatus keeps this view model reachable.
     */
    private val locationListener = RefreshStatusObserver(this)

    init {
        viewModelScope.launch { loadMarkers() }
        appViewModel.fetchStatus.observeForever(locationListener)

        // Runs the collector built from this view model in the launched coroutine's scope, so it
        // ends when viewModelScope is cancelled.
        viewModelScope.launch { MapFlowCollectCoroutine(this@MapViewModel)(this) }
    }

    /**
     * Cleared only by startRouteRecording, so a finished or cancelled route's points stay until
     * the next start.
     */
    val routePoints = ArrayList<LatLng>()
    val speedSamples = ArrayList<Pair<Float, Long>>()

    override fun setRefreshing(isVisible: Boolean) {
        AppLogger.log("MapViewModel", "On refresh change: $isVisible", null)
        mutableUiState.update { it.copy(isRefreshing = isVisible) }
    }

    override fun onCleared() {
        AppLogger.log("MapViewModel", "onCleared()", null)
        // Removed before super.onCleared, matching the observeForever in init.
        appViewModel.fetchStatus.removeObserver(locationListener)
        refreshTimer?.cancel()
        refreshTimer = null

        super.onCleared()
    }

    fun clearPopups() {
        mutableUiState.update { it.copy(openedPopupStation = null, foundPlace = null) }
    }

    /**
     * Run by LoadMarkersState in viewModelScope; init launches it once at creation.
     */
    suspend fun loadMarkers() = LoadMarkersState(this).invoke(viewModelScope)

    suspend fun loadAlerts() = LoadAlertsState(this).invoke(viewModelScope)

    /** Drops one finished refresh; the refreshing flag stays on while others are under way. */
    fun trackRefresh(key: String) {
        // With {"a", "b"} pending, trackRefresh("a") leaves {"b"} and the flag stays true;
        // trackRefresh("b") empties the set and turns it off. An unknown key still recomputes the
        // flag.
        pendingRefreshes.remove(key)
        setRefreshing(pendingRefreshes.isNotEmpty())
    }

    /** Fetches the stations and, with withStatus, their live bike and slot counts. */
    fun refreshStations(force: Boolean, withStatus: Boolean) = appViewModel.updateStations(force, withStatus)

    fun setMarkersType(markersType: MarkersType) = mutableUiState.update { it.copy(markersType = markersType) }

    fun resetRoute() {
        // Clears only the error and popup flags; route data and recording state stay as they are.
        mutableUiState.update { it.copy(showGenericError = false, showNotificationsPermissionExplanationPopup = false, showStopRecordRoutePopup = false, showCancelledRoutePopup = false) }
    }

    fun requestDirections(destination: LatLng) {
        // Drops the previous route first, so no stale line stays on the map while the request runs
        // or after it fails.
        mutableUiState.update { it.copy(routeToMarker = null) }
        // Location is read once here; without it no request is sent and only a toast is shown.
        val userLocation = appViewModel.userLocation.value
        if (userLocation == null) {
            mutableUiState.update { it.copy(toastMessage = R.string.no_location_for_directions) }
            return
        }

        viewModelScope.launch {
            val points = runRequest {
                val origin = userLocation.toLatLng()

                AppLogger.log("DirectionsRequest", "DirectionsRequest request sent", null)
                // The network call runs on IO so the main thread is not blocked.
                withContext(Dispatchers.IO) {
                    DirectionsUtils.requestDirections(origin, destination)
                }.points
            }

            // Both a null result and an empty point list end in the route_not_found toast.
            if (points?.isNotEmpty() == true) {
                mutableUiState.update { it.copy(routeToMarker = points) }
            } else mutableUiState.update { it.copy(toastMessage = R.string.route_not_found) }
        }
    }

    /**
     * Bearing and tilt are always reset to 0.
     */
    fun moveCamera(location: LatLng, zoom: Float) = mutableUiState.update { it.copy(newCameraPosition = CameraPosition(location, zoom, 0F, 0F)) }

    fun selectStationById(id: String) {
        // An id not among the loaded stations does nothing.
        val station = mutableUiState.value.stations.find { it.id == id } ?: return
        station.distanceFrom(appViewModel.userLocation.value)
        // Centres on the station at zoom 15 and opens its popup in the same update.
        mutableUiState.update { it.copy(newCameraPosition = CameraPosition(station.location, 15F, 0F, 0F), openedPopupStation = station) }
    }

    fun setReceivingLocation(isReceiving: Boolean) {
        // Losing location clears the user position and cancels any recording with cancelled =
        // true, so the cancelled-route popup is shown.
        if (!isReceiving) {
            appViewModel.userLocation.value = null

            if (mutableUiState.value.isRecordingRoute)
                cancelRouteRecording(cancelled = true)
        }
        mutableUiState.update { it.copy(isReceivingLocation = isReceiving) }
    }

    /** Starts a new route: no points yet, the running time counted every second from now. */
    fun startRouteRecording() {
        routePoints.clear()
        speedSamples.clear()
        appViewModel.isRecordingRoute = true
        lastFixTime = SystemClock.elapsedRealtime()
        // Cancels any earlier timer, so two never tick at once after a repeated start.
        refreshTimer?.cancel()
        // First tick runs at once, then every 1000 ms.
        refreshTimer = Timer().also { it.scheduleAtFixedRate(ElapsedTimeTask(this), 0L, 1000L) }
        mutableUiState.update {
            // Resets the displayed time and distance to zero and speed and steps to null, and
            // hides a leftover cancelled popup.
            it.copy(isRecordingRoute = true, routeTime = 0L, routeDistance = 0.0, routeSpeed = null, routeSteps = null, showCancelledRoutePopup = false)
        }
    }

    fun showNotificationsPermissionExplanationPopup() {
        mutableUiState.update { it.copy(showNotificationsPermissionExplanationPopup = true) }
    }

    fun showStopRoutePopup() {
        mutableUiState.update { it.copy(showStopRecordRoutePopup = true) }
    }

    /**
     * cancelled = true shows the cancelled-route popup and false hides it. routeSteps is cleared,
     * but routeTime, routeDistance and routeSpeed keep their last values.
     */
    fun cancelRouteRecording(cancelled: Boolean) {
        appViewModel.isRecordingRoute = false
        refreshTimer?.cancel()
        refreshTimer = null
        mutableUiState.update { it.copy(isRecordingRoute = false, routeSteps = null, showCancelledRoutePopup = cancelled) }
    }

    fun toggleBearingMode() = mutableUiState.update { it.copy(bearingModeEnabled = !it.bearingModeEnabled) }

    /**
     * Ignores modelClass and always builds a MapViewModel, so the unchecked cast holds only when
     * MapViewModel is requested.
     */
    class MapViewModelFactory(private val sharedTakeABikeViewModel: SharedTakeABikeViewModel, private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MapViewModel(sharedTakeABikeViewModel, appViewModel) as T
        }
    }

    /**
     * Defaults give an idle screen with no stations, bike markers and a fixed camera at zoom 12
     * until moveCamera or selectStationById sets another. toastMessage is a string resource id.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val isReceivingLocation: Boolean = false,
        val stations: SnapshotStateList<Station> = emptyList<Station>().toMutableStateList(),
        val markersType: MarkersType = MarkersType.Bikes,
        @StringRes
        val toastMessage: Int? = null,
        val showGenericError: Boolean = false,
        val query: String = "",
        val searchResults: SnapshotStateList<PlaceSearchResult>? = null,
        val newCameraPosition: CameraPosition = CameraPosition(LatLng(51.211128, 4.418633), 12F, 0F ,0F),
        val bearingModeEnabled: Boolean = false,
        val bearingValue: Float = 0F,
        val showNotificationsPermissionExplanationPopup: Boolean = false,
        val isRecordingRoute: Boolean = false,
        val routeTime: Long? = null,
        val routeSteps: SnapshotStateList<LatLng>? = null,
        val routeSpeed: Float? = null,
        val routeDistance: Double? = null,
        val showStopRecordRoutePopup: Boolean = false,
        val showCancelledRoutePopup: Boolean = false,
        val showReturnBikeButton: Boolean = false,
        @JvmField val openedPopupStation: Station? = null,
        val foundPlace: Place? = null,
        val routeToMarker: List<LatLng>? = null,
        val showAlertsButton: Boolean = false,
        val hasAlerts: Boolean = false
    )
}
