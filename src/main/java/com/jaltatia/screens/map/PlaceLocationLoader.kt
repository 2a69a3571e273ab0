package com.jaltatia.screens.map

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.jaltatia.SmartbikeApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.push.AppLogger

/**
 * Looks up a place by id and moves the map camera to it, or shows an error
 * message when the place has no location or the lookup fails.
 */
class PlaceLocationLoader(
    private val placeId: String,
    private val viewModel: MapViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uiState = viewModel.mutableUiState
        // Only these three fields are requested, and LOCATION is the one the camera move depends
        // on.
        val fields = listOf(Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION)
        val request = FetchPlaceRequest.builder(placeId, fields).build()
        val response: FetchPlaceResponse
        try {
            // await suspends until the fetch task completes and rethrows its failure, so any
            // lookup error lands in the catch below.
            response = withContext(Dispatchers.IO) {
                SmartbikeApplication.placesClient.fetchPlace(request).await()
            }
        } catch (e: Exception) {
            AppLogger.logError("MapViewModel", "Error retrieving place location", e)
            // String resource with the place location error message
            uiState.update { it.copy(toastMessage = 2131886600) }
            return
        }
        val location = response.place.location
        // A place without a location gets the same error as a failed lookup, and the camera stays
        // where it is.
        if (location == null) {
            uiState.update { it.copy(toastMessage = 2131886600) }
            return
        }
        // Camera and selected place change in one update so observers never see one without the
        // other; zoom 15, no tilt, no bearing.
        uiState.update {
            it.copy(
                newCameraPosition = CameraPosition(location, 15.0f, 0.0f, 0.0f),
                foundPlace = response.place
            )
        }
    }
}
