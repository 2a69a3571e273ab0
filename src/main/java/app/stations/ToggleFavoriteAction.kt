/*
 * Flips a station's favorite flag when its toggle fires. It looks the station up by id in the view
 * model's current list and returns early if it is no longer there.
 */
package app.stations

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.Station
import kotlinx.coroutines.launch

class ToggleFavoriteAction(private val fragment: StationsFragment, private val station: Station) :
    (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {

        val viewModel = fragment.getViewModel()
        val stationId = station.id

        val currentStation = viewModel.stations.firstOrNull { it.id == stationId } ?: return

        // Flipping before choosing the event makes the log match the new value: false becomes true
        // and logs MarkStationAsFavorite.
        currentStation.isFavorite = !currentStation.isFavorite
        viewModel.viewModelScope.launch { currentStation.ObserveStatusLambda() }

        val event =
            if (currentStation.isFavorite)
                AnalyticsEvent.MarkStationAsFavorite
            else
                AnalyticsEvent.UnmarkStationAsFavorite

        AnalyticsLogger.logStationsList(event)

        viewModel.applyFilters()
    }
}
