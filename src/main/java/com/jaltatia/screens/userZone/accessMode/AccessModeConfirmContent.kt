package com.jaltatia.screens.userZone.accessMode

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
            // The constant key runs the effect once per entry into this branch. The page's button
            // ends the flow, back to the access mode screen.
            LaunchedEffect(true) {
                AccessModeResultEffect(fragment, state).run()
            }
            PageScreen(state.value.finalScreen!!, 0, remember(fragment) {
                { fragment.stateModel.cancelFlow() }
            })
        }
        else {
            fragment.renderConfirmation(state.value)
        }
    }

}
