/*
 * Builds the stations list the screen shows by refilling a full local list from the station
 * repository. It sets each station's distance from the app location, sorts the list in the chosen
 * order, and filters it by the favourites flag and search text into the UiState flow. A location
 * observer re-runs distances, sorting and filtering when a fix arrives after stations have loaded.
 * A collector on the app fetch status reloads the list when a fetch completes and updates the
 * refreshing and error flags. The steps must run in the order updateDistances, sortStations,
 * applyFilters, because sorting reads distances and filtering copies the sorted list.
 */
package app.stations

import android.location.Location
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.domain.FetchStatus
import app.domain.SortOrder
import app.domain.Station
import app.push.AppLogger
import app.util.ListUtils
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationsViewModel(private val appViewModel: AppViewModel) : BaseViewModel() {

    /**
     * Full unfiltered list, refilled and sorted in place; state gets only filtered copies of it.
     */
    val stations: ArrayList<Station> = ArrayList()
    var sortOrder = SortOrder.Distance
    /** All stations, the favourites on top (each group in the sort order). */
    var favoritesFirst = false

    private val _state = MutableStateFlow(
        UiState(
            isRefreshing = false,
            showError = false,
            query = "",
            stations = SnapshotStateList<Station>(),
            listOnlyFavorites = false
        )
    )
    val state = _state.asStateFlow()

    private val locationObserver = Observer<Location> {
        // check that stations have already been loaded
        if (stations.isNotEmpty() && !_state.value.isRefreshing && appViewModel.fetchStatus.value != FetchStatus.Started) {
            updateDistances()
            sortStations()
            applyFilters()
        }
    }

    init {
        // observeForever has no lifecycle owner, so onCleared has to remove this observer.
        appViewModel.location.observeForever(locationObserver)
        viewModelScope.launch {
            appViewModel.fetchStatus.asFlow().collect(StatusCollector(this@StationsViewModel))
        }
    }

    private fun updateDistances() {
        for (station in stations) {
            station.distanceFrom(appViewModel.location.value)
        }
    }

    private fun sortStations() {
        // Each branch skips sorting for zero or one station, where the order cannot change.
        when (sortOrder) {
            SortOrder.Distance -> {
                if (stations.size > 1)
                    stations.sortWith(DistanceComparator())
            }

            SortOrder.Name -> {
                if (stations.size > 1)
                    stations.sortWith(NumberComparator())
            }

            SortOrder.AvailableBikes -> {
                if (stations.size > 1)
                    stations.sortWith(ReverseHComparator())
            }
        }
    }

    /** Sorts the list again in the chosen order (the stations screen's sort choice). */
    fun applySortOrder() {
        sortStations()
        applyFilters()
    }

    override fun setRefreshing(status: Boolean) {
        _state.update {
            // A fetch still in progress keeps the indicator on even when status is false.
            it.copy(isRefreshing = status || appViewModel.fetchStatus.value == FetchStatus.Started)
        }
    }

    private class StatusCollector(
        private val viewModel: StationsViewModel
    ) : FlowCollector<FetchStatus> {
        override suspend fun emit(value: FetchStatus) {
            AppLogger.log(
                "StationsViewModel",
                "Refresh stations status change detected. New status: $value",
                null
            )
            // Only Fetched starts a reload, but the state update below runs for every status, so
            // showError is true only while the latest status is FetchingError.
            if (value == FetchStatus.Fetched)
                viewModel.refreshStations()
            viewModel._state.update {
                // isRefreshing can only be switched on here; switching it off is left to
                // setRefreshing.
                it.copy(
                    isRefreshing = it.isRefreshing || viewModel.appViewModel.fetchStatus.value == FetchStatus.Started,
                    showError = value == FetchStatus.FetchingError
                )
            }
        }
    }

    override fun onCleared() {
        appViewModel.location.removeObserver(locationObserver)
        super.onCleared()
    }

    /**
    * select stations based on user search criteria saved in state
    */
    fun applyFilters() {
        var startList: List<Station> = stations
        if (_state.value.listOnlyFavorites) {
            startList = startList.filter { it.isFavorite }
        }
        val query = _state.value.query
        if (query.isNotBlank()) {
            startList = startList.filter {
                it.name.contains(query, ignoreCase = true) ||
                        it.address.contains(query, ignoreCase = true)
            }
        }
        if (favoritesFirst) {
            // sortedByDescending is stable, so favourites come first and each group keeps the
            // order set by sortStations.
            startList = startList.sortedByDescending { it.isFavorite }
        }
        // Copying into a new snapshot list keeps later in-place sorts of stations from changing
        // the list already in state.
        _state.update { it.copy(stations = startList.toMutableStateList()) }
    }

    /**
     * refresh complete list of stations
     */
    fun refreshStations() {
        viewModelScope.launch {
            request {
                // The repository call runs on the IO dispatcher, and the stations list is refilled
                // in place, so its reference stays the same.
                ListUtils.replaceContents(stations, withContext(Dispatchers.IO) {
                    app.RepositoryProvider.stationRepository.getStations()
                })
                updateDistances()
                sortStations()
                applyFilters()
            }
        }
    }

    /** The search field's text; the list shows the stations whose name or address holds it. */
    fun setQuery(query: String) {
        // The query is stored before applyFilters runs because the filter reads it from state;
        // setListOnlyFavorites follows the same order.
        _state.update { it.copy(query = query) }
        applyFilters()
    }

    /**
     * update favorite filter
     */
    fun setListOnlyFavorites(status: Boolean) {
        _state.update { it.copy( listOnlyFavorites = status ) }
        applyFilters()
    }

    data class UiState(
        val isRefreshing: Boolean,
        val showError: Boolean,
        val query: String,
        val stations: SnapshotStateList<Station>,
        val listOnlyFavorites: Boolean
    )

    class StationsViewModelFactory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val vm = StationsViewModel(appViewModel)
            return vm as T
        }
    }
}
