/*
 * Turns an autocomplete predictions response into place search results and stores them in the map
 * UI state. It stores them only while the state's query still equals the query this handler was
 * built for. Each prediction's primary text becomes the name, and its secondary text becomes the
 * address.
 */
package app.map.callbacks

import androidx.compose.runtime.toMutableStateList
import app.push.AppLogger
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.jaltatia.screens.map.MapViewModel
import kotlinx.coroutines.flow.update

class PredictionsResponseHandler(
    private val query: String,
    private val viewModel: MapViewModel
) : (FindAutocompletePredictionsResponse) -> Unit {
    override fun invoke(response: FindAutocompletePredictionsResponse) {
        AppLogger.log(
            "MapViewModel",
            "Prediction response for '$query' with ${response.autocompletePredictions.size} results",
            null
        )
        val results = response.autocompletePredictions.map { item ->
            PlaceMapSearchResult(
                id = item.placeId,
                name = item.getPrimaryText(null).toString(),
                address = item.getSecondaryText(null).toString(),
            ).also { aux -> AppLogger.log("MapViewModel", "Prediction response: $aux", null) }
        }
        viewModel.mutableUiState.update {
            // The whole list is replaced, so an empty response clears earlier results.
            // An answer for an older query is dropped.
            if (it.query != query) it else it.copy(searchResults = results.toMutableStateList())
        }
    }
}
