package com.jaltatia.screens.map

import androidx.compose.runtime.toMutableStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import stations.StationsLoadLambda

/**
 * Loads the stations on the IO dispatcher and puts them into the map state.
 */
class LoadMarkersState(
    private val viewModel: MapViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The IO station load runs inside update's lambda, which update may call again if the
        // state changes meanwhile.
        viewModel.mutableUiState.update { state ->
            state.copy(stations = withContext(Dispatchers.IO, StationsLoadLambda()).toMutableStateList())
        }
    }
}
