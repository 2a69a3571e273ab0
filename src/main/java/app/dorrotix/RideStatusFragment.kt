/*
 * Hosts a Compose screen for the current ride. It uses a view model shared with the activity and
 * builds a fragment-scoped status view model from it through a factory. When the composition first
 * starts, onPermissionResult runs the check. If the check fails, it raises the no-internet popup.
 * Otherwise it launches either the ride-end confirmation or the last-ride check, chosen by the
 * shared status. The content reads the status view model's state, collected with the fragment
 * lifecycle.
 */
package app.dorrotix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.push.AppLogger
import app.ui.ScreenSurface
import app.util.PermissionUtils
import kotlinx.coroutines.launch

/**
 * Shows the status of the current ride.
 */
class RideStatusFragment : AbstractScreenFragment(null, null) {

    /**
     * Scoped to the activity, so fragments of the same activity share one instance.
     */
    val rideStateViewModel: SharedTakeABikeViewModel by activityViewModels()
    /**
     * Lazy: the factory and the shared view model are only touched on first access.
     */
    val statusViewModel: RideStateViewModel by viewModels {
        RideStateViewModel.RideStateViewModelFactory(rideStateViewModel, getViewModel())
    }

    /** The analytics screen now shown; logged again on resume. */
    var accessModeMessage: AccessModeMessage? = null
        set(value) {
            field = value
            // Assigning null clears the field without calling setScreenInfo.
            value?.let { setScreenInfo(titleResId, it) }
        }

    companion object {

        /**
         * Shows the no-internet popup when the check fails; otherwise confirms the end of the ride
         * or loads the last ride, depending on the shared status.
         */
        @JvmStatic
        fun onPermissionResult(fragment: RideStatusFragment, context: Context) {
            if (PermissionUtils.checkPermission(context)) {
                fragment.statusViewModel.setShowNoInternetPopup(false)
                // Reads the status value once at call time and does not wait for it to change.
                if (fragment.rideStateViewModel.statusFlow.value is TakeABikeStatus.Success) {
                    val viewModel = fragment.statusViewModel
                    AppLogger.log("RideStatusViewModel", "confirmEnd()", null)
                    // Runs on the view model's scope, so it is cancelled when the view model is
                    // cleared, not when the view goes away.
                    viewModel.viewModelScope.launch { viewModel.confirmRideEnd() }
                } else {
                    val viewModel = fragment.statusViewModel
                    AppLogger.log("RideStatusViewModel", "getLastRide()", null)
                    viewModel.viewModelScope.launch { RideStatusCheck(viewModel).check() }
                }
            } else {
                fragment.statusViewModel.setShowNoInternetPopup(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // Ties disposal to the fragment's lifecycle rather than to its view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                val context = LocalContext.current
                // Collection pauses whenever the lifecycle drops below STARTED.
                val state = statusViewModel.state.collectAsStateWithLifecycle(lifecycle)
                // The constant key runs this once per composition, and again only if the content
                // is composed anew.
                LaunchedEffect(true) {
                    onPermissionResult(this@RideStatusFragment, context)
                }
                ScreenSurface {
                    // Passes the State object itself, so the value is read inside the content.
                    RideStatusContent2(this@RideStatusFragment, context, state)
                }
            }
        }
    }

}
