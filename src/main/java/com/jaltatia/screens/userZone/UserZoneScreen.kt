package com.jaltatia.screens.userZone

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

/**
 * User zone screen: collects the [UserZoneViewModel] ui state with the
 * fragment's lifecycle and shows [UserZoneContent] inside [ScreenSurface].
 */
internal class UserZoneScreen(private val fragment: UserZoneFragment) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val viewModel: UserZoneViewModel by fragment.viewModel
        // Collection follows the fragment's lifecycle, not the composable's, so updates stop when
        // the fragment does.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle(
            lifecycle = fragment.lifecycle
        )

        // The same State instance is handed down, so UserZoneContent reads current values without
        // re-collecting.
        ScreenSurface(
            content = UserZoneContent(fragment, uiState)
        )
    }

}
