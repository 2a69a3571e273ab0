/*
 * Chooses which take-a-bike screen to compose from the UI state, checked in a fixed order: a final
 * screen, then a cool-off page, then the rental countdown, and otherwise the main take-a-bike
 * screen. On entering each of the first three branches, a one-time effect records the matching
 * analytics message on the fragment and logs a screen view. The fallback branch refreshes location
 * state instead. A no-internet alert can be drawn over any branch.
 */
package app.dorrotix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import app.analytics.AccessModeMessage
import app.analytics.AnalyticsLogger
import app.map.callbacks.SwitchActionLambda
import app.onboarding.PageModel
import app.onboarding.PageScreen
import app.ui.errorAlert
import app.ui.LoadingIndicator

@Composable
fun TakeABikeContent(
    fragment: DorroTixFragment,
    view: ComposeView,
    uiState: State<TakeABikeViewModel.UiState>

) {

    if (uiState.value.finalScreen != null) {
        // Keyed on a constant, so the effect runs once while this branch stays composed, not on
        // every recomposition. The message comes from the shared status at that moment.
        LaunchedEffect(true) {
            val message = when (fragment.sharedViewModel.statusFlow.value) {
                is TakeABikeStatus.Success -> AccessModeMessage.DorroTixSuccess
                is TakeABikeStatus.Cancelled -> {
                    when ((fragment.sharedViewModel.statusFlow.value as TakeABikeStatus.Cancelled).event) {
                        BikeReturnEvent.BikeReturned ->
                            AccessModeMessage.DorroTixCancelledBikeReturned

                        BikeReturnEvent.BikeNotTaken ->
                            AccessModeMessage.DorroTixCancelledBikeNotTaken
                    }
                }

                is TakeABikeStatus.NotAllowed -> AccessModeMessage.DorroTixNotAllowed
                is TakeABikeStatus.Failed -> AccessModeMessage.DorroTixError
                else -> null
            }
            // Statuses such as Loading or Completed fall to the else case and give null, so
            // nothing is recorded or logged.
            if (message != null) {
                fragment.lastMessage = message
                AnalyticsLogger.logScreenView(message)
            }
        }
        // The non-null assertion relies on the branch check above. The page's button runs
        // SwitchActionLambda(fragment, 1).
        PageScreen(uiState.value.finalScreen!!, 0, onButtonClick = { SwitchActionLambda(fragment, 1).invoke() })
    } else if (uiState.value.coolOffValue != null) {
        LaunchedEffect(true) {
            fragment.lastMessage = AccessModeMessage.DorroTixCoolOff
            AnalyticsLogger.logScreenView(AccessModeMessage.DorroTixCoolOff)
        }
        PageScreen(
            uiState.value.run {
                // coolOffValue selects the plural form and is also passed as its format argument.
                PageModel(
                    visible = true,
                    titleResId = R.string.alert_stopover_title,
                    body = LocalContext.current.resources.getQuantityString(
                        R.plurals.alert_cool_off_body,
                        coolOffValue ?: 0,
                        coolOffValue ?: 0
                    ),
                    iconResId = R.drawable.hourglass_icon
                )
            },
            0,
            onButtonClick = { SwitchActionLambda(fragment, 1).invoke() }
        )
    } else if (uiState.value.uiStateCountdownScreen != null) {
        LaunchedEffect(true) {
            fragment.lastMessage = AccessModeMessage.DorroTixSlotOpened
            AnalyticsLogger.logScreenView(AccessModeMessage.DorroTixSlotOpened)
        }
        LoadingIndicator(uiState.value.isRefreshing)
        ShowRentalScreen(uiState = uiState.value)
    } else {
        LaunchedEffect(true) {
            DorroTixFragment.refreshLocationState(fragment, view.context)
        }
            // Here the indicator also gets a callback to SwitchActionLambda(fragment, 1), unlike
            // in the countdown branch.
            LoadingIndicator(uiState.value.isRefreshing) { SwitchActionLambda(fragment, 1).invoke() }
            TakeABikeScreen(uiState.value, onTakeABikeButtonClick = {
                DorroTixFragment.dorroTixAction(fragment, view.context)
            })
    }

    if (uiState.value.showNoInternetPopup) {
        errorAlert(
            messageRes = R.string.no_internet_alert_message,
            onDismiss = { SwitchActionLambda(fragment, 1).invoke() },
            onCancel = {
                uiState.value.run {
                    // Retrying depends on progress: once pre-validations are done, the take-a-bike
                    // action runs again; otherwise location state is refreshed again. Dismissing
                    // leaves through SwitchActionLambda.
                    if (preValidationsDone) {
                        DorroTixFragment.dorroTixAction(fragment, view.context)
                    } else {
                        DorroTixFragment.refreshLocationState(fragment, view.context)
                    }
                }
            },
            primaryRes = 2131887148,
            secondaryRes = 2131886637
        )
    }

}
