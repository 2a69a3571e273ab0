/*
 * Reads the current UiState and hands it, with null as the second argument, to the fragment's
 * MapScreen.
 */
package com.jaltatia.screens.map

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jaltatia.screens.map.MapViewModel.UiState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MapStateContent(mapScreen: MapFragment, uiStateHolder: State<UiState>) {
    // Reading value here subscribes this composable, so each new state recomposes it.
    val uiState = uiStateHolder.value
    mapScreen.MapScreen(uiState, null)
}
