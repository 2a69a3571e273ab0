package app.dorrotix

import app.domain.ErrorType
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.analytics.AccessModeMessage
import app.domain.ErrorCode
import app.host.AbstractScreenFragment
import app.push.AppLogger
import app.ui.ScreenSurface
import app.util.isLocationPermissionGranted
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DorroTixFragment : AbstractScreenFragment(
    titleResId = R.string.take_Bike_title,
    screen = AccessModeMessage.DorroTix
) {

    private val viewModel: TakeABikeViewModel by viewModels {
        FragmentFactoryProvider(this)
    }

    /**
     * Scoped to the activity, so other fragments of that activity see the same instance.
     */
    private val sharedViewModel by activityViewModels<SharedRideViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Composition is disposed with the fragment's lifecycle rather than on window detach.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@DorroTixFragment.lifecycle)
            )
            setContent {
                val state by viewModel.uiStateScope.collectAsStateWithLifecycle(
                    lifecycle = this@DorroTixFragment.lifecycle
                )
                // Keyed on the navigation flag, so the effect restarts each time that flag changes
                // value.
                LaunchedEffect(state.navigateToRideStatusFragment) {
                    DialogEffect(this@DorroTixFragment, viewModel, state)
                }
                ScreenSurface {
                    TakeABikeContent(this@DorroTixFragment, this@apply, state)
                }
            }
        }
    }

    companion object {

        fun refreshLocationState(fragment: DorroTixFragment, context: Context) {
            // True when location permission is granted. The popup is shown only without
            // permission, and the ride checks below run only with it.
            val showNoInternetPopup = context.isLocationPermissionGranted()
            fragment.viewModel.showNoInternetPopup(!showNoInternetPopup)
            if (showNoInternetPopup) {
                val viewModel = fragment.viewModel
                val rideState = viewModel.sharedRideViewModel.rideState
                // Ride status is loaded only when no ride is Started, InProgress or Finishing.
                if (rideState.value !is RideState.Started &&
                    rideState.value !is RideState.InProgress &&
                    rideState.value !is RideState.Finishing
                ) {
                    // Runs in viewModelScope, so the load is cancelled when the ViewModel is
                    // cleared rather than with the view.
                    viewModel.viewModelScope.launch { viewModel.loadRideStatus() }
                } else {
                    // A ride is already running: go straight to the ride status screen
                    viewModel.mutableUiState.update { it.copy(navigateToRideStatusFragment = true) }
                }
            }
        }

        fun dorroTixAction(fragment: DorroTixFragment, context: Context) {
            val showNoInternetPopup = context.isLocationPermissionGranted()
            fragment.viewModel.showNoInternetPopup(!showNoInternetPopup)
            if (showNoInternetPopup) {
                val viewModel = fragment.viewModel
                AppLogger.log("TakeABikeViewModel", "takeABike()", null)
                val stationId = viewModel.sharedRideViewModel.startStation?.id
                // Renting needs a start station; without one, an error state is recorded and no
                // request is made.
                if (stationId != null) {
                    viewModel.viewModelScope.launch { viewModel.rentBike(stationId) }
                } else {
                    viewModel.setRideState(
                        RideState.Error(ErrorType.Generic, ErrorCode.DorroTixStartStationIsNull)
                    )
                }
            }
        }
    }
}
