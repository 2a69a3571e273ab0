package app.accessmode

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.commit

// The actions of the access mode screen: each starts its flow on the shared view model, which the
// host AccessModeFragment2 follows.

private fun AccessModeFragment.start(action: AccessModeAction) {
    getAccessModeViewModel().activationResult.value = action
}

internal fun ErrorRetry(fragment: AccessModeFragment) = fragment.start(AccessModeAction.None)
internal fun ActivateAccessMode(fragment: AccessModeFragment) = fragment.start(AccessModeAction.EnableDevice)
internal fun ChangeAccessMode(fragment: AccessModeFragment) = fragment.start(AccessModeAction.ChangeAccessMode)
internal fun ChangeAccessModePin(fragment: AccessModeFragment) = fragment.start(AccessModeAction.ChangeAccessModePin)
internal fun ChangeSecurityPin(fragment: AccessModeFragment) = fragment.start(AccessModeAction.ChangeSecurityPin)
internal fun SecondaryAction(fragment: AccessModeFragment) = fragment.start(AccessModeAction.RequestReplacement)
internal fun BlockAccessMode(fragment: AccessModeFragment) = fragment.start(AccessModeAction.BlockAccessMode)

/**
 * Opens the card activation screen in the host's container; back returns here.
 */
internal fun CardAction(fragment: AccessModeFragment) {
    fragment.parentFragmentManager.commit {
        replace(fragment.id, DetailsFragment())
        addToBackStack(null)
    }
}

/**
 * While the app can't open slots, the customer id still works as the PIN code at the station.
 */
@Composable
internal fun ColumnScope.EmergencyModeCardContent(uiState: AccessModeViewModel.UiState, fragment: AccessModeFragment) {
    Text(stringResource(R.string.access_mode_keycode_label), style = MaterialTheme.typography.labelMedium)
    Text(uiState.customerId, style = MaterialTheme.typography.titleLarge)
}
