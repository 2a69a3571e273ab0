/*
 * Renders the bearing section of the map's bottom sheet, passing it the current bearing-mode flag
 * and a callback built from the map screen, coroutine scope and sheet state.
 */
package com.jaltatia.screens.map

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.map.callbacks.BearingSection
import app.map.callbacks.LaunchScreenCoroutine
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.BottomSheetContentLambda(
    uiState: MapViewModel.UiState,
    mapScreen: MapFragment,
    sheetState: SheetState,
    scope: CoroutineScope,
) {
    val enabled = uiState.bearingModeEnabled
    // Keyed on all three inputs, so one LaunchScreenCoroutine survives recompositions and is
    // rebuilt only when one of them changes.
    val fallOver = remember(mapScreen, scope, sheetState) {
        LaunchScreenCoroutine(
            mapScreen,
            scope,
            sheetState
        )
    }
    BearingSection(enabled, fallOver::invoke)
}
