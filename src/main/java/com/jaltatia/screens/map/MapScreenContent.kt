/*
 * Lays out the map screen as one box of layers drawn by the map fragment: the map, an optional
 * return-bike button at bottom start, map controls at bottom end, and the search bar with
 * route-recording controls at the top. Every layer reads the same UiState snapshot, so a new state
 * recomposes them together.
 */
package com.jaltatia.screens.map

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltatia.screens.map.MapViewModel.UiState

@Composable
internal fun MapScreenContent(
    mapScreen: MapFragment,
    uiState: UiState,
) {
    // Box children are drawn in declaration order, so the map stays underneath and the buttons and
    // search bar are drawn over it.
    Box(
        modifier = Modifier
    ) {
        mapScreen.renderMap(
            isRecordingRoute = uiState.isRecordingRoute,
            bearingValue = uiState.bearingValue,
            newCameraPosition = uiState.newCameraPosition,
            routeTime = uiState.routeTime,
            routeSteps = uiState.routeSteps,
            foundPlace = uiState.foundPlace,
            routeToMarker = uiState.routeToMarker,
            openedPopupStation = uiState.openedPopupStation,
            stations = uiState.stations,
            markersType = uiState.markersType,
        )
        // Shown only when the state asks for it; the 68 dp end padding keeps it short of the
        // bottom-end corner where the controls sit.
        if (uiState.showReturnBikeButton) {
            mapScreen.renderReturnBike(
                Modifier.align(Alignment.BottomStart).padding(
                    start = 16.dp,
                    end = 68.dp,
                    bottom = 16.dp,
                )
            )
        }
        // The fourth flag tells the controls whether a station popup is open, derived from
        // openedPopupStation being non-null.
        mapScreen.renderControls(
            Modifier.align(Alignment.BottomEnd).padding(
                end = 16.dp,
                bottom = 8.dp,
            ),
            uiState.isRecordingRoute,
            uiState.isReceivingLocation,
            uiState.bearingModeEnabled,
            uiState.openedPopupStation != null,
            uiState.markersType,
        )
        // The search bar along the top, and below it at the end the route recording control.
        Column(modifier = Modifier.align(Alignment.TopCenter)) {
            mapScreen.renderSearchBar(uiState)
            Row(
                modifier = Modifier.align(Alignment.End).padding(top = 16.dp, end = 16.dp),
            ) {
                mapScreen.renderRouteControls(uiState.isRecordingRoute, uiState.routeTime, uiState.routeDistance, uiState.routeSpeed)
            }
        }
    }
}
