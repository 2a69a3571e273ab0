/*
 * Renders the fragment's content from the current UI state; reading state.value makes it recompose
 * on each change.
 */
package com.jaltatia.screens.userZone.accessMode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun NewAccessModeFragment.AccessModeContent(state: MutableState<AccessModeViewModel2.UiState>) {
    Content(state.value)
}
