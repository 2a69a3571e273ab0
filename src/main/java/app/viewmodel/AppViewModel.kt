package app.viewmodel

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.FetchStatus
import app.domain.Response
import app.domain.ScreenInfo
import app.login.ErrorEvent
import app.push.AppLogger
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.api.models.StationApiModel
import com.jaltatia.api.models.StationStatusApiModel
import com.jaltatia.api.requests.CustomerDetailsRequest
import com.jaltatia.api.requests.StationsRequest
import com.jaltatia.api.requests.StationsStatusRequest
import com.jaltatia.realm.models.StationRealm
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * Activity-scoped state shared by MainActivity and its screens: the customer, the user location,
 * the stations refresh, the screen info shown by the host and the requests to open the login
 * screen.
 */
class AppViewModel : ViewModel() {

    var customerDetails: CustomerDetailsApiModel? = null

    val userLocation = MutableLiveData<Location>()
    /** Id of a station chosen in the station list, for the map to show. */
    val selectedStation = MutableLiveData<String?>()
    val location: LiveData<Location> get() = userLocation

    /** Progress of the stations refresh; the stations themselves are kept in Realm. */
    val fetchStatus = MutableLiveData<FetchStatus>()

    internal val screenInfoLiveData = MutableLiveData<ScreenInfo>()
    internal val screenInfo: LiveData<ScreenInfo> get() = screenInfoLiveData

    val navigateToLoginScreenLiveData = MutableLiveData<Boolean>()
    val navigationFlag: LiveData<Boolean> get() = navigateToLoginScreenLiveData

    /** A view tag posted here sends the host back to the map. */
    val popBackStackEvent = MutableLiveData<String?>()

    var isLoginScreenShown = false
    val loginScreenDismissRequest = MutableLiveData<Boolean>()

    var isRecordingRoute = false
    val resetRouteRequested = MutableStateFlow(false)

    /** The event that last asked for the login screen; the login screen picks its message from it. */
    var errorEvent: ErrorEvent? = null

    private var stationsJob: Job? = null
    private var isFetchingStatus = false

    /**
     * Opens the login screen for [event]. Safe to call from any thread.
     */
    fun requestLogin(event: ErrorEvent) {
        errorEvent = event
        navigateToLoginScreenLiveData.postValue(true)
    }

    fun emit(event: ErrorEvent) = requestLogin(event)
    fun emitEvent(event: ErrorEvent) = requestLogin(event)
    fun emitError(event: ErrorEvent) = requestLogin(event)
    fun emitErrorEvent(event: ErrorEvent) = requestLogin(event)
    fun sendEvent(event: ErrorEvent) = requestLogin(event)
    fun postEvent(event: ErrorEvent) = requestLogin(event)
    fun postError(event: ErrorEvent) = requestLogin(event)
    fun onError(event: ErrorEvent) = requestLogin(event)

    /**
     * Fetches the customer details and keeps them when they arrive; a failed request leaves the
     * previous ones.
     */
    internal suspend fun loadCustomerDetails(): Response<CustomerDetailsApiModel> {
        val response = CustomerDetailsRequest.send()
        response.data?.let { customerDetails = it }
        return response
    }

    internal suspend fun refreshSession(): Response<CustomerDetailsApiModel> = loadCustomerDetails()

    /**
     * Fetches the stations list into Realm, then their status too when [withStatus] is set. Unless
     * [force] is set, nothing starts while an earlier update is still running.
     */
    fun updateStations(force: Boolean, withStatus: Boolean) {
        if (!force && stationsJob?.isActive == true) return
        stationsJob?.cancel()
        fetchStatus.value = FetchStatus.Started
        stationsJob = viewModelScope.launch {
            val stations = StationsRequest.send().data?.stations
            if (stations == null) {
                fetchStatus.value = FetchStatus.FetchingError
                return@launch
            }
            withContext(Dispatchers.IO) { saveStations(stations) }
            AppPreferences.Helper.saveEntry(PreferenceGroup.StationsBikesAndSlots.stationRefreshTimestamp to System.currentTimeMillis())
            if (withStatus) fetchStationsStatus(true) else fetchStatus.value = FetchStatus.Fetched
        }
    }

    /**
     * Fetches the live status of the stations into Realm and ends the refresh with Fetched or
     * FetchingError. Unless [force] is set, nothing is sent while an earlier status fetch runs;
     * that one ends the refresh.
     */
    suspend fun fetchStationsStatus(force: Boolean) {
        if (!force && isFetchingStatus) return
        isFetchingStatus = true
        try {
            val statuses = StationsStatusRequest.send().data?.stationsStatus
            if (statuses == null) {
                fetchStatus.value = FetchStatus.FetchingError
                return
            }
            withContext(Dispatchers.IO) { saveStatuses(statuses) }
            AppPreferences.Helper.saveEntry(PreferenceGroup.StationsBikesAndSlots.stationStatusRefreshTimestamp to System.currentTimeMillis())
            fetchStatus.value = FetchStatus.Fetched
        } finally {
            isFetchingStatus = false
        }
    }

    /**
     * Replaces the stored stations with [models]; stations already stored keep their counts and
     * closed state, stations no longer served are dropped.
     */
    private fun saveStations(models: List<StationApiModel>) {
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.executeTransaction { r ->
                val results = r.where(StationRealm::class.java).findAll()
                val stored = r.copyFromRealm(results).associateBy { it.id }
                results.deleteAllFromRealm()
                r.copyToRealmOrUpdate(models.map { model ->
                    stored[model.id]?.apply { updateFromApi(model) } ?: StationRealm(model)
                })
            }
        }
        AppLogger.log("AppViewModel", "Stations saved: ${models.size}", null)
    }

    private fun saveStatuses(statuses: List<StationStatusApiModel>) {
        val byId = statuses.associateBy { it.id }
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.executeTransaction { r ->
                val stations = r.copyFromRealm(r.where(StationRealm::class.java).findAll())
                stations.forEach { station ->
                    byId[station.id]?.let { status ->
                        station.closed = status.isClosed
                        station.localId = status.closedCause?.value
                        station.bikesAvailable = status.availability.bikes
                        station.emptySlots = status.availability.slots
                    }
                }
                r.copyToRealmOrUpdate(stations)
            }
        }
    }
}
