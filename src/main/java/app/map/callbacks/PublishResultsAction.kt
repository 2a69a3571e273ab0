/*
 * Handles a new search query: it stores the query in the view model's UI state, then fills
 * searchResults from matching stations or, when none match, asks the Places client for
 * predictions. Each state write is built from the value just read and retried until compareAndSet
 * succeeds, so it never overwrites a change made in between. A null query also starts a new
 * autocomplete session token. A blank query clears the results and runs no search. Places results
 * arrive later through PredictionsResponseHandler.
 */
package app.map.callbacks

import androidx.compose.runtime.toMutableStateList
import app.push.AppLogger
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.jaltatia.SmartbikeApplication
import com.jaltatia.screens.map.MapFragment

internal class PublishResultsAction(private val mapFragment: MapFragment) : (String?) -> Unit {
    override fun invoke(newQuery: String?) {
        val vm = mapFragment.viewModel
        val uiState = vm.mutableUiState
        while (true) {
            val current = uiState.value
            if (uiState.compareAndSet(
                    current,
                    current.copy(
                        query = newQuery.orEmpty(),
                        searchResults = if (newQuery.isNullOrBlank()) null else current.searchResults
                    )
                )
            ) {
                break
            }
        }

        // Only null resets the session token; an empty or blank string keeps the current one.
        if (newQuery == null) {
            vm.sessionToken = AutocompleteSessionToken.newInstance()
        }

        if (!newQuery.isNullOrBlank()) {
            val databaseResults = vm.mutableUiState.value.stations
                .filter {
                    it.name.contains(newQuery, ignoreCase = true) ||
                            it.address.contains(newQuery, ignoreCase = true)
                }
            if (databaseResults.isEmpty()) {
                AppLogger.log("MapViewModel", "publishResults: Start getting predictions", null)

                // Predictions are restricted to this fixed latitude/longitude box and to country
                // BE.
                val bounds = RectangularBounds.newInstance(
                    LatLng(51.170000, 4.250000),
                    LatLng(51.350000, 4.550000)
                )

                val request =
                    FindAutocompletePredictionsRequest.builder()
                        .setLocationRestriction(bounds)
                        .setCountries("BE")
                        .setSessionToken(vm.sessionToken)
                        .setQuery(newQuery)
                        .build()

                SmartbikeApplication.placesClient
                    .findAutocompletePredictions(request)
                    .addOnSuccessListener(
                        PredictionsResponseHandler(
                            newQuery,
                            vm
                        )
                    )
                    .addOnFailureListener(PlaceNotFoundListener())
            } else {
                val deviceLocation = vm.appViewModel.userLocation.value
                val sortedResults = if (deviceLocation != null) {
                    // distanceFrom runs on each station before sorting and its return value is
                    // discarded, so any effect it has stays on the station itself. KeyComparator
                    // is used only when a device location is known; without one, ValueComparator
                    // orders the list.
                    databaseResults.onEach { it.distanceFrom(deviceLocation) }
                        .sortedWith(KeyComparator())
                } else {
                    databaseResults.sortedWith(ValueComparator())
                }
                while (true) {
                    val current = uiState.value
                    if (uiState.compareAndSet(
                            current,
                            current.copy(
                                searchResults = sortedResults.toMutableStateList()
                            )
                        )
                    ) {
                        break
                    }
                }
                AppLogger.log("MapViewModel", "publishResults: Results from data base", null)
            }
        }
    }
}
