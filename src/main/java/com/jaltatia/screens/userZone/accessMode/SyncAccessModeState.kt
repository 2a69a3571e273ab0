package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeFragment2
import app.accessmode.ActivateCardSharedViewModel

/**
 * Saves the access mode selection made in the compose UI to the shared view model.
 */
class SyncAccessModeState(
    private val fragment: NewAccessModeFragment,
    private val state: AccessModeViewModel2.UiState
) {
    suspend operator fun invoke() {
        // Save access mode result into shared view model.
        val viewModel: ActivateCardSharedViewModel = fragment.sharedViewModel
        viewModel.selectedAccessMode = state.selectedAccessMode

        // Continue the flow in the parent fragment.
        (fragment.parentFragment as? AccessModeFragment2)?.showConfirmFragment(state.pin.text)
    }
}
