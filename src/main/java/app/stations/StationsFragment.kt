/*
 * Shows the station list as a Compose screen backed by two view models: the activity's shared one
 * and this fragment's StationsViewModel, which is built from it. On first creation the
 * favourites-only argument sets the list filter, and each creation refreshes the stations. While
 * the fragment is resumed, fused location updates write the user's position into the shared view
 * model. They start in onResume, or a permission request is made first, and they stop in onPause.
 * Choosing a station sets the shared selectedStation, and the observer then pops this fragment so
 * the map shows it.
 */
package app.stations

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.analytics.AccessModeMessage
import app.analytics.AnalyticsLogger
import app.domain.ScreenInfo
import app.domain.Station
import app.util.PermissionUtils
import app.viewmodel.AppViewModel
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jaltatia.R

/**
 * The station list, opened from the map's favourites button: search, favourites only / favourites first / all,
 * pull to refresh, a star on each row to mark or unmark a favourite; a tap on a row shows the station on the map.
 */
class StationsFragment : Fragment() {

    /**
     * Scoped to the activity, so the map and this list share one instance. The JvmName avoids a
     * JVM signature clash with the explicit getSharedViewModel().
     */
    @get:JvmName("appViewModel") private val sharedViewModel: AppViewModel by activityViewModels()
    /**
     * The factory receives the shared view model. It is created lazily on first access, which must
     * come after the fragment is attached, as in onCreate. The JvmName keeps its getter from
     * clashing with getViewModel().
     */
    @get:JvmName("stationsViewModel") val viewModel: StationsViewModel by viewModels { StationsViewModel.StationsViewModelFactory(sharedViewModel) }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. The permission outcome goes to
     * LocationPermissionCallback.
     */
    private val locationPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionCallback(this))

    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, so the
     * removal in onPause matches the request. A result without a last location changes nothing.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            result.lastLocation?.let { sharedViewModel.userLocation.value = it }
        }
    }

    /**
     * Accessor used by the row and search actions, for example SearchAction's setQuery.
     */
    fun getViewModel(): StationsViewModel = viewModel

    /** The activity's view model, which the map reads the chosen station from. */
    fun getSharedViewModel(): AppViewModel = sharedViewModel

    /**
     * Read on every access. Missing arguments or a missing key give false.
     */
    private val onlyFavorites get() = arguments?.getBoolean(ONLY_FAVORITES_TYPE_ARG) == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation so that the filter the user picked, kept by the view model, is not
        // reset to the argument. The refresh still runs every time.
        if (savedInstanceState == null) viewModel.setListOnlyFavorites(onlyFavorites)
        viewModel.refreshStations()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Ties the composition to the view's lifecycle, so it is disposed when the fragment's
            // view is destroyed, not the fragment itself.
            setContent { RootScreenComposable(this@StationsFragment) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A station chosen in the list is shown on the map: back to it.
        sharedViewModel.selectedStation.observe(viewLifecycleOwner) { id ->
            if (id != null) parentFragmentManager.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(AccessModeMessage.Stations)
        // Sets the host's title and menu. Favourites-only lists get the favourites title.
        sharedViewModel.screenInfoLiveData.value = ScreenInfo(
            titleResId = if (onlyFavorites) R.string.favourite_stations else R.string.stations,
            showBottomMenu = true,
            selectedTab = 0,
        )
        // The distances need the position; without the permission the list keeps its order.
        if (PermissionUtils.hasLocationPermission(requireContext())) {
            startLocationUpdates()
        } else {
            // Asked on every resume while the permission is missing. The result is handled by
            // LocationPermissionCallback.
            locationPermissionRequestLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            )
        }
    }

    override fun onPause() {
        // Pairs with the start in onResume, so no fixes arrive while the list is not in front.
        LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(locationCallback)
        super.onPause()
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (!PermissionUtils.hasLocationPermission(requireContext())) return
        // Balanced accuracy with a 10 000 ms interval, one update about every 10 seconds. Results
        // come on the main looper, which allows the callback to set the LiveData value directly.
        val request = LocationRequest.Builder(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L).build()
        LocationServices.getFusedLocationProviderClient(requireContext())
            .requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    /** The filter row: 0 favourites only, 1 favourites first, 2 all stations. */
    fun onAction(choice: Int) {
        // Choice 0 gives favoritesFirst false and onlyFavorites true. Choice 1 gives true and
        // false. Choice 2 gives false for both.
        viewModel.favoritesFirst = choice == 1
        viewModel.setListOnlyFavorites(choice == 0)
    }

    /** Pull to refresh: the stations and their live counts are fetched again. */
    fun onRefresh(context: Context, menuExpanded: MutableState<Boolean>) {
        // Closes the floating menu before refreshing.
        menuExpanded.value = false
        if (!PermissionUtils.hasLocationPermission(context)) startLocationUpdates()
        sharedViewModel.updateStations(true, true)
    }

    @Composable
    fun ScaffoldContent(state: StationsViewModel.UiState) {
        // Kept across recompositions and shared with FabMenuComposable, which opens it. onRefresh
        // closes it.
        val menuExpanded = remember { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxSize()) {
            FabMenuComposable(
                this@StationsFragment,
                state,
                LocalContext.current,
                LocalSoftwareKeyboardController.current,
                LocalFocusManager.current,
                menuExpanded,
            )
        }
    }

    /** One row: name, address, bikes and free slots, distance; the star marks the favourite. */
    @Composable
    fun Content(station: Station) {
        val keyboardController = LocalSoftwareKeyboardController.current
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = remember(station) { OpenStationAction(keyboardController, this@StationsFragment, station) })
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(station.name, style = MaterialTheme.typography.titleMedium)
                Text(station.address, style = MaterialTheme.typography.bodySmall)
                // Bikes and slots appear as, for example, "5 / 12". The distance is divided by
                // 1000 and shown with one decimal and " km", formatted in the default locale. A
                // distance of zero or less adds nothing.
                Text(
                    "${station.bikes} / ${station.slots}" + if (station.distance > 0) String.format("  %.1f km", station.distance / 1000) else "",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The row keeps the mark as state, so the star follows the toggle at once.
            val favorite = remember(station) { mutableStateOf(station.isFavorite) }
            // Remembered per station, so recompositions for the same station reuse one action.
            val toggleFavorite = remember(station) { ToggleFavoriteAction(this@StationsFragment, station) }
            // The local mark flips before the action runs, so the star changes at once. The state
            // is rebuilt from station.isFavorite when a new station object arrives.
            IconToggleButton(checked = favorite.value, onCheckedChange = { favorite.value = !favorite.value; toggleFavorite(it) }) {
                Icon(if (favorite.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, null)
            }
        }
    }

    companion object {
        /**
         * Boolean argument read by onlyFavorites. Only true opens the list with favourites only.
         */
        const val ONLY_FAVORITES_TYPE_ARG = "ONLY_FAVORITES_TYPE_ARG"
    }
}
