/*
 * Picks one analytics message for the outcome of the access mode action in the view model's
 * current UiState. A visible finalScreen selects the error variant of the message. A hidden or
 * null finalScreen selects the success variant. The chosen message is set on the fragment as
 * screen info and then logged as a screen view.
 */
package com.jaltatia.screens.userZone.accessMode

import app.accessmode.AccessModeAction
import app.analytics.AccessModeMessage
import app.analytics.AnalyticsLogger
import androidx.compose.runtime.State
import com.jaltatia.R

/**
 * Reports the analytics screen matching the outcome of the confirmed access mode action.
 */
class AccessModeResultEffect(
    private val fragment: AccessModeConfirmFragment,
    private val accessModeState: State<AccessModeViewModel.UiState>
) {
    /**
     * Reads accessModeState.value once for each call, so each call reports the state as it is at
     * that moment.
     */
    fun run() {
        with(accessModeState.value) {
            // Comparing with true treats a null finalScreen the same as a hidden one. For example,
            // action BlockAccessMode with no finalScreen yields BlockAccessModeSuccess.
            val analyticsMessage = if (finalScreen?.visible == true) {
                // Both when expressions are used as values and have no else branch. Each
                // AccessModeAction value must therefore be listed, and a new action needs an entry
                // in both branches.
                when (action) {
                    AccessModeAction.RequestReplacement -> AccessModeMessage.RequestReplacementError
                    AccessModeAction.ChangeAccessMode -> AccessModeMessage.ChangeAccessModeError
                    AccessModeAction.NewAccessMode -> AccessModeMessage.NewAccessModeError
                    AccessModeAction.BlockAccessMode -> AccessModeMessage.BlockAccessModeError
                    AccessModeAction.ChangeAccessModePin -> AccessModeMessage.ChangeAccessModePinError
                    AccessModeAction.ChangeSecurityPin -> AccessModeMessage.ChangeSecurityPinError
                    AccessModeAction.EnableDevice -> AccessModeMessage.EnableDeviceError
                    AccessModeAction.None -> null
                }
            } else {
                when (action) {
                    AccessModeAction.RequestReplacement -> AccessModeMessage.RequestReplacementSuccess
                    AccessModeAction.ChangeAccessMode -> AccessModeMessage.ChangeAccessModeSuccess
                    AccessModeAction.NewAccessMode -> AccessModeMessage.NewAccessModeSuccess
                    AccessModeAction.BlockAccessMode -> AccessModeMessage.BlockAccessModeSuccess
                    AccessModeAction.ChangeAccessModePin -> AccessModeMessage.ChangeAccessModePinSuccess
                    AccessModeAction.ChangeSecurityPin -> AccessModeMessage.ChangeSecurityPinSuccess
                    AccessModeAction.EnableDevice -> AccessModeMessage.EnableDeviceSuccess
                    AccessModeAction.None -> null
                }
            }
            // For None nothing is logged, and the fragment's analyticsScreenName keeps its
            // previous value.
            analyticsMessage?.let {
                // The confirmation title and the message go to the fragment first. The same
                // message is then passed to the logger.
                fragment.setScreenInfo(R.string.confirmation_title, it)
                AnalyticsLogger.logScreenView(it)
            }
        }
    }
}
