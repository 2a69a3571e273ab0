/*
 * Chooses between the final result page and the confirmation form, depending on whether the state
 * carries a final screen. With a final screen, a one-time effect updates the fragment's screen
 * info and logs a screen view.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.account.DeleteAccountViewModel.DeleteAccountUiState
import app.analytics.AccessModeMessage
import app.analytics.AnalyticsLogger
import app.onboarding.PageScreen

@Composable
internal fun DeleteAccountScreenContent(
    fragment: DeleteAccountFragment,
    state: State<DeleteAccountUiState>
) {
    val finalScreen = state.value.finalScreen
    if (finalScreen != null) {
        // Report whether the deletion ended on the error or the success screen
        LaunchedEffect(true) {
            // Re-read inside the effect so the latest snapshot decides the reported screen.
            val currentFinalScreen = state.value.finalScreen
            // A visible final screen is reported as the deletion error; a hidden one is reported
            // as success.
            val screenId = if (currentFinalScreen != null && currentFinalScreen.visible) {
                AccessModeMessage.DeleteAccountError
            } else {
                AccessModeMessage.DeleteAccountSuccess
            }
            fragment.setScreenInfo(R.string.delete_account_screen_title, screenId)
            AnalyticsLogger.logScreenView(screenId)
        }
        // The !! holds because this branch is taken only when finalScreen was non-null above.
        PageScreen(
            state.value.finalScreen!!,
            0,
            remember(fragment) { { fragment.parentFragmentManager.popBackStack() } }
        )
    } else {
        fragment.Content(state = state.value)
    }
}
