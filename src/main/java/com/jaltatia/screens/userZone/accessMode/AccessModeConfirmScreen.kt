/*
 * Collects the access mode view model's state with the fragment's lifecycle and renders the
 * confirmation content with it inside a screen surface.
 */
package com.jaltatia.screens.userZone.accessMode

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

class AccessModeConfirmScreen(private val fragment: AccessModeConfirmFragment) {
    @Composable
    operator fun invoke() {
        val state = fragment.accessModel.state.collectAsStateWithLifecycle(fragment.lifecycle)
        ScreenSurface(content = { AccessModeConfirmContent(fragment, state)() })
    }
}
