/*
 * Handles a tap on a search suggestion. It first logs a "search" analytics event with the current
 * query text. A Station result is then selected by id, and a PlaceMapSearchResult launches
 * PlaceLocationLoader with its id in the view model scope. Any other result type is only logged.
 */
package app.map.callbacks

import androidx.compose.runtime.MutableState
import app.analytics.AnalyticsLogger
import app.domain.Station
import androidx.lifecycle.viewModelScope
import com.jaltatia.screens.map.MapFragment
import com.jaltatia.screens.map.PlaceLocationLoader
import kotlinx.coroutines.launch

internal class SuggestionClickHandler(
    private val mapFragment: MapFragment,
    private val queryState: MutableState<String>
) : (PlaceSearchResult) -> Unit {

    override fun invoke(result: PlaceSearchResult) {
        val analyticsParams = listOf("search_term" to queryState.value)
        AnalyticsLogger.logEvent("search", analyticsParams)

        val viewModel = mapFragment.viewModel
        when (result) {
            is Station -> {
                viewModel.selectStationById(result.id)
            }

            is PlaceMapSearchResult -> {
                viewModel.viewModelScope.launch(block = PlaceLocationLoader(result.id, viewModel))
            }
        }
    }
}
