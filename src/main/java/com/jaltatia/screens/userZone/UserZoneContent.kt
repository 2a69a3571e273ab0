package com.jaltatia.screens.userZone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Inner content of the user zone screen: lets the fragment render the
 * customer info for the current [uiState].
 */
internal class UserZoneContent(
    private val fragment: UserZoneFragment,
    private val uiState: State<UserZoneViewModel.UiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading uiState.value during composition subscribes to the state, so this recomposes
        // whenever a new UiState arrives.
        fragment.renderCustomerInfo(uiState.value)
    }
}
