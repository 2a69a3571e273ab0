/*
 * Holds the rides screen state in a private MutableStateFlow and exposes it read-only as state for
 * the screen to collect. load fetches the customer's ride history and sends an expired session to
 * the shared AppViewModel as an event. Otherwise it either flags an error or replaces the ride
 * list, with station names resolved from Realm. setRefreshing only flips the refreshing flag.
 */
package app.rides

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import app.domain.ErrorType
import app.domain.Ride
import app.login.ErrorEvent
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.requests.CustomerRidesHistoryRequest
import com.jaltatia.realm.models.StationRealm
import io.realm.Realm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RidesViewModel(
    private val appViewModel: AppViewModel
) : BaseViewModel() {
    private val uiState = MutableStateFlow(UiState())
    val state = uiState.asStateFlow()

    /**
     * Loads the past rides and names their stations from the stored station list; a station that
     * is not stored shows no name. An expired session asks for login; any other failure keeps the
     * rides shown so far and shows the error text.
     */
    suspend fun load() {
        val response = request { CustomerRidesHistoryRequest.send() }
        // Checked before hasError, so an expired session raises the login event without also
        // setting the error text.
        if (response.errorType == ErrorType.Credentials) {
            appViewModel.emit(ErrorEvent.UnauthorizedError)
            return
        }
        val rides = response.data?.rides
        if (response.hasError() || rides == null) {
            uiState.update { it.copy(showError = true) }
            return
        }
        // copyFromRealm detaches the stations, so the map stays usable after use closes the Realm.
        // If an id repeats, associate keeps the later station.
        val stations = Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.copyFromRealm(realm.where(StationRealm::class.java).findAll())
                .associate { it.id to it.toStationModel() }
        }
        uiState.update {
            // showError is reset here, so a previous failure's text disappears once a load
            // succeeds.
            it.copy(
                showError = false,
                rides = rides.map { ride ->
                    Ride(stations[ride.originStationId], stations[ride.destinationStationId], ride.departureDate, ride.arrivalDate)
                },
            )
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        uiState.update { it.copy(isRefreshing = isRefreshing) }
    }


    data class UiState(
        val isRefreshing: Boolean = false,
        val rides: List<Ride> = emptyList(),
        val showError: Boolean = false,
    )

    class RidesViewModelFactory(
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every request yields a RidesViewModel that shares the factory's AppViewModel.
            return RidesViewModel(appViewModel) as T
        }
    }
}
