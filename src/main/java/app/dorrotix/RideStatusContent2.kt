/*
 * Chooses what the ride status area shows from the current UiState: a loading indicator while
 * refreshing, otherwise the first matching case among a final screen, the extra-time notice and
 * the ride's PendingCheckout, InProgress or Completed status. Each case runs a one-time effect
 * built from viewModel when it first appears, then draws its screen with callbacks that also wrap
 * viewModel. These effects and callbacks are remembered per viewModel, so recomposition reuses the
 * same instances. The no-internet alert is decided separately and can appear over any of these.
 */
package app.dorrotix

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import app.onboarding.PageModel
import app.onboarding.PageScreen
import app.ui.LoadingIndicator
import app.ui.errorAlert
import com.jaltatia.api.models.enums.RideStatus

@Composable
fun RideStatusContent2(
    viewModel: RideStatusFragment,
    context: Context,
    uiState: State<RideStateViewModel.UiState>
) {
        if (uiState.value.isRefreshing) {
            LoadingIndicator()
        } else {
            // Branches are checked in order, so a set finalScreen wins even when
            // showExtraTimeScreen is true or a ride status also matches; if nothing matches, no
            // screen is drawn here.
            when {
                uiState.value.finalScreen != null -> {
                    // With the constant key true, the effect runs once while this branch stays
                    // composed and runs again only if the branch leaves and later re-enters
                    // composition.
                    LaunchedEffect(true, block = remember(viewModel) { SetDorroTixErrorState(viewModel) })
                    PageScreen(
                        model = uiState.value.finalScreen!!,
                        0,
                        onButtonClick = remember(viewModel) { FragmentDismissCallback(viewModel) }
                    )
                }


                uiState.value.showExtraTimeScreen -> {
                    LaunchedEffect(true, block = remember(viewModel) { SetDorroTixExtraTimeState(viewModel) })
                    // A null extraTimeValue becomes 0 for both the plural quantity and the format
                    // argument; for example, 5 selects the plural form for 5 and inserts 5.
                    val page = PageModel(
                        visible = true,
                        titleResId = R.string.ride_has_surpassed_time_limit,
                        body = pluralStringResource(R.plurals.ride_has_surpassed_time_limit_places, uiState.value.extraTimeValue ?: 0, uiState.value.extraTimeValue ?: 0),
                        iconResId = R.drawable.dorrotix
                    )
                    PageScreen(
                        model = page,
                        0,
                        onButtonClick = remember(viewModel) { FragmentDismissAction(viewModel) }
                    )

                }
                // When ride is null the status is null, so none of the three status branches
                // match.
                uiState.value.ride?.status == RideStatus.PendingCheckout -> {
                    LaunchedEffect(true, block = remember(viewModel) { SetRidePendingCheckoutState(viewModel) })
                    RideConfirmationScreen(
                        uiState = uiState.value,
                        onConfirmDorroTixButtonClick = remember(viewModel) { CheckoutAction(viewModel) },
                        onCloseButtonClick = remember(viewModel) { FragmentDismissHandler(viewModel) }
                    )
                }

                uiState.value.ride?.status == RideStatus.InProgress -> {
                    LaunchedEffect(true, block = remember(viewModel) { SetRideOnGoingState(viewModel) })
                    RideErrorScreen(uiState.value, remember(viewModel) { PopParentFragment(viewModel) })
                }

                uiState.value.ride?.status == RideStatus.Completed -> {
                    LaunchedEffect(true, block = remember(viewModel) { SetRideCompletedState(viewModel) })
                    RideDetailsScreen(
                        uiState = uiState.value,
                        onCloseButtonClick = remember(viewModel) { RetryPermissionAction(viewModel) },

                    )
                }
            }
        }

        // This check sits outside the refresh check, so the alert can show on top of the loading
        // indicator.
        if (uiState.value.showNoInternetPopup) {
            errorAlert(
                titleRes = R.string.ep_splash_internet_required_title,
                onDismiss = remember(viewModel) { PopParentFragmentOnClose(viewModel) },
                onCancel = remember(viewModel, context) { FragmentLaunchLambda(viewModel, context) }::invoke,
                primaryRes = R.string.ep_splash_main_button,
                secondaryRes = R.string.ep_splash_action_button
            )
        }

}
