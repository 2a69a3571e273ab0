/*
 * Shows the ride history as Compose content hosted inside a fragment. onCreateView builds a
 * ComposeView that renders RouteContent with this screen as its argument. ScreenContent draws from
 * a RoutesViewModel.UiState, where listOnlyFavorites picks the title and the selected menu item,
 * and two flags decide whether a naming dialog or a confirmation dialog appears. RideCard renders
 * one route with click and long-click actions, and SummaryBar totals distance, count, duration and
 * a consumption figure over a route list. User input goes back either to routesViewModel or to
 * action objects built with this screen.
 */
package app.route

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.R
import app.domain.Route
import app.host.AbstractScreenFragment
import app.analytics.AccessModeMessage
import app.util.formatDuration
import app.util.toLocalOffset
import app.util2.UnitFormatter
import app.ui.ErrorDialog
import app.ui.MenuScaffold
import app.ui.SubMenuRow
import app.ui.SmartbikeFabMenuSubItemData
import preferences.AppPreferences
import preferences.PreferenceGroup
import app.units.DistanceUnit
import java.time.format.DateTimeFormatter

/**
 * The title resource and AccessModeMessage.Routes are handed straight to the
 * AbstractScreenFragment constructor.
 */
class RideHistoryScreen: AbstractScreenFragment(R.string.routes_title,
    AccessModeMessage.Routes) {
    /**
     * The viewModels() delegate scopes RoutesViewModel to this fragment and creates it lazily on
     * first access.
     */
    val routesViewModel : RoutesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Inside apply, lifecycle resolves to the fragment's own lifecycle, so the composition
            // is disposed only when the fragment reaches DESTROYED.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // The qualified this is needed because a plain this inside apply would be the
                // ComposeView.
                RouteContent(this@RideHistoryScreen)
            }
        }
    }

    @Composable
    fun ScreenContent(state: RoutesViewModel.UiState) {
        MenuScaffold(if (state.listOnlyFavorites) R.string.favourite_routes else R.string.routes_title) {
            // The FAB menu switches between all routes and the favourites.
            val items = listOf(
                SmartbikeFabMenuSubItemData(R.drawable.ic_route, RoutesTabAction(this@RideHistoryScreen)),
                SmartbikeFabMenuSubItemData(R.drawable.ic_favorite, FavouritesTabAction(this@RideHistoryScreen))
            )
            // The selected index must match the order of items: 1 marks the favourites entry when
            // listOnlyFavorites is true, otherwise 0 marks all routes.
            SubMenuRow(Modifier, items, if (state.listOnlyFavorites) 1 else 0) {
                FabMenuContent(this@RideHistoryScreen, state)
            }
            if (state.showFavoriteNamePopup) {
                // The dialog shows state.favoriteName, so typed text only appears after
                // setFavoriteName leads to a new state. The three lambdas dismiss, update the name
                // and save, in that order.
                NameDialog(
                    state.favoriteName,
                    { routesViewModel.dismissFavoritePopup() },
                    { routesViewModel.setFavoriteName(it) },
                    { routesViewModel.saveFavorite() }
                )
            }
            if (state.showRemoveRouteConfirmPopup) {
                // This dialog stays composed for as long as the flag is true. Dismiss is wired to
                // HideRoutesAction and confirm to ShowRoutesAction.
                ErrorDialog(
                    messageRes = R.string.ridehistory_confirm_text,
                    title = R.string.ridehistory_confirm_title,
                    onDismiss = HideRoutesAction(this@RideHistoryScreen),
                    onConfirm = ShowRoutesAction(this@RideHistoryScreen),
                    confirmText = R.string.confirm,
                    dismissText = R.string.cancel
                )
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun RideCard(route: Route) {
        // The opt-in is required by combinedClickable. The clickable comes before padding in the
        // chain, so the touch area includes the padded space.
        Column (modifier = Modifier.fillMaxWidth()
            .combinedClickable(
                // A long press asks whether to delete the route.
                onLongClick = SaveRouteAction(route, this),
                onClick = OpenRouteAction(route, this)
            )
            .padding(vertical = 20.dp, horizontal = 16.dp)){
            Row (modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween) {
                // A route with a null favoriteName shows an empty title.
                Text(text = route.favoriteName ?: "", style = MaterialTheme.typography.titleMedium)
                // The pattern uses the default locale, so the full month name follows the device
                // language.
                Text(text = route.dateTime.toLocalOffset().format(
                    DateTimeFormatter.ofPattern("dd MMMM yyyy")),
                    style = MaterialTheme.typography.titleSmall)
            }

            Row (modifier = Modifier.padding(top = 16.dp).fillMaxWidth()){
                // weight(1f) gives the details all the width the arrow icon does not need, which
                // keeps the arrow at the row's end.
                DetailsContent(Modifier.weight(1f), route, ToggleFavoriteAction(route, this@RideHistoryScreen))
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = colorResource(id = R.color.icon_tint)
                )
            }
        }

    }

    @Composable
    fun SummaryBar(routes: List<Route>) {

        // The context is read during composition because formatDistance needs it.
        val context = LocalContext.current
        Row (modifier = Modifier.fillMaxWidth() ) {
            Column (modifier = Modifier.weight(0.75f)) {
                Text(text = stringResource(id = R.string.ridehistory_summary),
                    style = MaterialTheme.typography.bodySmall)
                // Totals are recomputed on every recomposition. An empty list yields 0.0, and the
                // count below shows 0.
                var totalDistance = 0.0
                routes.forEach { totalDistance += it.distance }
                Text(text = UnitFormatter.formatDistance(totalDistance, context),
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 28.sp))
                Text(text = stringResource(id = R.string.ridehistory_count),
                    modifier = Modifier.padding(top = 16.dp),
                    style = MaterialTheme.typography.bodySmall)
                Text(text = routes.size.toString(), style = MaterialTheme.typography.bodyLarge)
            }

            Column (modifier = Modifier.weight(1f)) {
                // total duration
                Text(text = stringResource(id = R.string.ridehistory_duration),
                    style = MaterialTheme.typography.bodySmall)
                var totalDuration = 0L
                routes.forEach { totalDuration += it.duration }
                // The summed Long duration is formatted with the pattern from the time_format
                // resource.
                Text(text = totalDuration.formatDuration(stringResource(id = R.string.time_format)),
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 28.sp))
                Row (modifier = Modifier.padding(top = 16.dp)) {
                    Column (modifier = Modifier) {
                        // total consumption, derived from distance with a fixed factor
                        Text(text = stringResource(id = R.string.ridehistory_consumption),
                            style = MaterialTheme.typography.bodySmall)
                        var totalConsumption = 0.0
                        // Each route contributes its distance times the constant. For example,
                        // routes of 3 and 7 give 10 × 0.19833333 ≈ 1.98.
                        routes.forEach { totalConsumption += it.distance * 0.19833333 }
                        // The unit comes from the stored distance unit preference and falls back
                        // to DistanceUnit.Metric when no value is found.
                        Text(text = UnitFormatter.formatWeight(totalConsumption,
                            AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.distanceUnitValue, DistanceUnit.Metric)),
                            style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }

}
