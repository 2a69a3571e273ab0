/*
 * Shows a logout screen in a fragment, built with Compose: a bordered button that calls
 * logoutOrClose and a back handler that pops the top fragment. The fragment holds two view models,
 * an activity-scoped shared one that takes failure causes and a fragment-scoped LogoutState whose
 * uiState drives the loading flag. When that state reaches LoggedOut, the screen moves to the map.
 */
package app.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnLifecycleDestroyed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R as TR
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.report.logoutOrClose
import app.ui.ScreenSurface
import app.dorrotix.SharedTakeABikeViewModel
import app.ui.BorderedButton
import app.ui.SmartbikeScaffold
import app.util2.FragmentNavigator.popTopFragment
import app.util2.FragmentNavigator.showMapFragment

/**
 * Displays logout screen
 */
class LogoutFragment : AbstractScreenFragment(TR.string.heading_logout, AccessModeMessage.Logout) {

    /**
     * Scoped to the activity, so this instance is shared with anything else in the same activity
     * that asks for it.
     */
    private val logoutViewModel by activityViewModels<SharedTakeABikeViewModel>()

    /**
     * Kept as a Lazy with this fragment as owner, so the LogoutState instance is created on the
     * first value access and lives as long as the fragment's view model store.
     */
    @JvmField val stateViewModel = viewModels<LogoutState>(
        ownerProducer = { this },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Set again on every onCreateView, so a recreated view routes LogoutState failures to
            // the shared view model's onFailureCause.
            stateViewModel.value.failureReporter = LogoutState.FailureReporter(logoutViewModel::onFailureCause)
            // Disposal follows the fragment's lifecycle, not the view's.
            setViewCompositionStrategy(DisposeOnLifecycleDestroyed(this@LogoutFragment.lifecycle))
            setContent {
                val state = stateViewModel.value.uiState.collectAsStateWithLifecycle(lifecycle = lifecycle)

                if (state.value.status == LogoutState.Status.LoggedOut)
                    // Keyed on a constant, so the navigation runs once while LoggedOut holds and
                    // not on every recomposition.
                    LaunchedEffect(true) {
                        // Once logged out, go back to the map
                        showMapFragment(parentFragmentManager)
                    }

                ScreenSurface {
                    renderLogoutScreen(state.value)
                }
            }
        }

    @Composable
    fun renderLogoutScreen(state: LogoutState.ScreenState) = SmartbikeScaffold(
        TR.string.heading_logout,
        state.isLoading,
        bottomBar = {
            BorderedButton(it, TR.string.navigation_logout) {
                logoutOrClose(this)
            }
        }
    ) {
        // Replaces the default back action with popping the top fragment.
        BackHandler { popTopFragment(parentFragmentManager) }
        Text(
            stringResource(TR.string.info_logout),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.CenterHorizontally)
        )
    }
}
