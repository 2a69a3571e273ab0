package app.dorrotix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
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
import app.util.PermissionUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Screen fragment that hosts a Compose UI; its title and analytics screen come from the
 * constructor arguments passed to AbstractScreenFragment.
 */
class DorroTixFragment : AbstractScreenFragment(
    titleResId = R.string.take_Bike_title,
    screen = AccessModeMessage.DorroTix
) {

    /**
     * Fragment-scoped view model built by its factory from the activity-scoped sharedViewModel and
     * getViewModel(), so ride state in sharedViewModel outlives this fragment.
     */
    private val viewModel: TakeABikeViewModel by viewModels {
        TakeABikeViewModel.TakeABikeViewModelFactory(sharedViewModel, getViewModel())
    }

    /**
     * Scoped to the host activity, so other fragments of the same activity see the same instance.
     */
    val sharedViewModel by activityViewModels<SharedTakeABikeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's lifecycle is destroyed, not when the
            // view detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@DorroTixFragment.lifecycle)
            )
            setContent {
                // Collection runs only while the fragment lifecycle is at least STARTED, so state
                // stops updating in the background.
                val state = viewModel.uiStateScope.collectAsStateWithLifecycle(
                    lifecycle = this@DorroTixFragment.lifecycle
                )
                // The effect runs on first composition and again each time
                // navigateToRideStatusFragment changes value.
                LaunchedEffect(state.value.navigateToRideStatusFragment) {
                    DialogEffect(this@DorroTixFragment, state).show()
                }
                ScreenSurface {
                    TakeABikeContent(this@DorroTixFragment, this@apply, state)
                }
            }
        }
    }

    /** The analytics screen now shown; logged again on resume. */
    var lastMessage: AccessModeMessage? = null
        set(value) {
            field = value
            // Null only clears the field; any non-null screen is passed to setScreenInfo with the
            // fragment's title.
            value?.let { setScreenInfo(titleResId, it) }
        }

    companion object {

        /**
         * With location permission, this either loads ride status or flags navigation; without it,
         * only the popup flag is set.
         */
        fun refreshLocationState(fragment: DorroTixFragment, context: Context) {
            val showNoInternetPopup = PermissionUtils.hasLocationPermission(context)
            // The popup flag is the inverse of the permission check, so no permission sets it to
            // true.
            fragment.viewModel.setShowNoInternetPopup(!showNoInternetPopup)
            if (showNoInternetPopup) {
                val viewModel = fragment.viewModel
                // Only the value at the moment of the call decides the branch below.
                val rideState = viewModel.sharedViewModel.statusFlow
                // Ride status is loaded only when no slot is open and no ride is in progress.
                if (rideState.value !is TakeABikeStatus.Ongoing &&
                    rideState.value !is TakeABikeStatus.Success
                ) {
                    // Runs in the view model's scope, so the load keeps going if the fragment's
                    // view is torn down.
                    viewModel.viewModelScope.launch { viewModel.loadRideStatus() }
                } else {
                    // A ride is already running: go straight to the ride status screen
                    viewModel.uiState.update { it.copy(navigateToRideStatusFragment = true) }
                }
            }
        }

        /**
         * Starts a rental for the station in sharedViewModel.requestState, behind the same
         * permission check and popup flag as refreshLocationState.
         */
        fun dorroTixAction(fragment: DorroTixFragment, context: Context) {
            val showNoInternetPopup = PermissionUtils.hasLocationPermission(context)
            fragment.viewModel.setShowNoInternetPopup(!showNoInternetPopup)
            if (showNoInternetPopup) {
                val viewModel = fragment.viewModel
                AppLogger.log("TakeABikeViewModel", "takeABike()", null)
                // Null when either requestState or its id is null; both cases end in a Failed
                // event instead of a rental.
                val stationId = viewModel.sharedViewModel.requestState?.id
                if (stationId != null) {
                    viewModel.viewModelScope.launch { viewModel.rentBike(stationId) }
                } else {
                    // Reports a generic failure carrying the missing-start-station error code.
                    viewModel.handleEvent(
                        TakeABikeStatus.Failed(FailureKind.Generic, ErrorCode.DorroTixStartStationIsNull)
                    )
                }
            }
        }
    }
}
