/*
 * Hosts the map screen by collecting the view model's state, sending back presses to the fragment
 * and drawing the content inside a ScreenSurface.
 */
package com.jaltatia.screens.map

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
internal fun MapScreenHost(mapScreen: MapFragment) {
    val viewModel = mapScreen.viewModel()
    val lifecycle = mapScreen.lifecycle
    // Collection follows the fragment's lifecycle and pauses below the default STARTED state.
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle(lifecycle)
    BackHandler { mapScreen.onBackPressed() }
    ScreenSurface(
        content = {
            MapStateContent(mapScreen, stateHolder)
        },
    )
}
