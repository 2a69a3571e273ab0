package com.jaltatia.screens.userZone.accessMode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

/**
 * Collection follows the fragment's lifecycle. The constant LaunchedEffect key makes
 * SyncAccessModeState run once while validated stays true, not on every recomposition.
 */
internal fun AccessModeContentLambda(fragment: NewAccessModeFragment): @Composable () -> Unit = {
    //region Collect StateFlow, update UI if necessary
    val vm = fragment.viewModel

    val uiState by vm.uiStateFlow.collectAsStateWithLifecycle(fragment.lifecycle)

    //endregion

    //region React to a validated state
    if (uiState.validated) LaunchedEffect(true) { SyncAccessModeState(fragment, uiState)() }
    //endregion

    //region Compose UI
    ScreenSurface { fragment.Content(uiState) }
    //endregion
}
