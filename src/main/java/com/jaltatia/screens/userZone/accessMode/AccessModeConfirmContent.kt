package com.jaltatia.screens.userZone.accessMode

import accessmode.BackCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.onboarding.PageScreen

class AccessModeConfirmContent(
    private val fragment: AccessModeConfirmFragment,
    private val state: State<AccessModeViewModel.UiState>
) {
    @Composable
    operator fun invoke() {
        // The effect and the page are composed only while finalScreen is set. Otherwise the
        // fragment draws the confirmation form.
        if (state.value.finalScreen != null) {
            // The constant key runs the effect once per entry into this branch. remember keeps one
            // effect instance across recompositions.
            LaunchedEffect(true, remember(fragment, state) {
                AccessModeResultEffect(fragment, state, null)
            })
            PageScreen(state.value.finalScreen!!, 0, remember(fragment) {
                BackCallback(fragment = fragment)
            })
        }
        else {
            fragment.renderConfirmation(state.value)
        }
    }

}
