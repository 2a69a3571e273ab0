package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeFragment2
import app.accessmode.ActivateCardSharedViewModel
import androidx.compose.runtime.MutableState

/**
 * Saves the access mode selection made in the compose UI to the shared view model.
 */
class SyncAccessModeState(
    private val fragment: NewAccessModeFragment,
    private val state: MutableState<AccessModeViewModel2.UiState>
) {
    suspend operator fun invoke() {
        // Save access mode result into shared view model.
        val viewModel = fragment.sharedViewModel.value as ActivateCardSharedViewModel
        viewModel.selectedAccessMode = state.value.selectedAccessMode

        // Continue the flow in the parent fragment.
        (fragment.parentFragment as? AccessModeFragment2)?.showConfirmFragment(pin = state.value.pin.text)
    }
}
