/*
 * Reacts to each station refresh status. Started adds the refresh_stations key to pending
 * refreshes and turns on refreshing. Fetched, FetchingError and FetchingAborted each pass that key
 * to trackRefresh. Fetched also reloads markers. When notifications are enabled it loads alerts,
 * and otherwise it hides the alerts button and clears hasAlerts.
 */
package app.map.callbacks

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.domain.FetchStatus
import app.push.AppLogger
import app.push.NotificationSettings
import com.jaltatia.screens.map.MapViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RefreshStatusObserver(private val viewModel: MapViewModel) : Observer<FetchStatus> {
    override fun onChanged(status: FetchStatus) {
        AppLogger.log(
            "MapViewModel",
            "Refresh stations status change detected. New status: $status",
            null
        )
        when (status) {
            FetchStatus.Started -> {
                viewModel.pendingRefreshes.add("refresh_stations")
                viewModel.setRefreshing(true)
            }
            FetchStatus.Fetched -> {
                viewModel.trackRefresh("refresh_stations")
                // Markers and alerts load in separate coroutines on the view model's scope, so
                // neither waits for the other.
                viewModel.viewModelScope.launch { viewModel.loadMarkers() }
                if (NotificationSettings.isEnabled()) {
                    viewModel.viewModelScope.launch { viewModel.loadAlerts() }
                } else {
                    viewModel.mutableUiState.update { it.copy(showAlertsButton = false, hasAlerts = false) }
                }
            }
            FetchStatus.FetchingError -> {
                viewModel.trackRefresh("refresh_stations")
                // A failed fetch only flags the error; markers keep their previous data.
                viewModel.mutableUiState.update { it.copy(showGenericError = true) }
            }
            FetchStatus.FetchingAborted -> {
                viewModel.trackRefresh("refresh_stations")
            }
        }
    }
}
