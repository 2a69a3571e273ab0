/*
 * Hosts the rides screen as a Compose view in a fragment, passing its title and access-mode
 * message to AbstractScreenFragment; the view model's state feeds RidesScreen, and entering
 * composition starts one load.
 */
package app.rides

import app.analytics.AccessModeMessage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.ScreenSurface
import app.host.AbstractScreenFragment
import kotlinx.coroutines.launch
import app.rides.RidesViewModel.RidesViewModelFactory

class RidesFragment : AbstractScreenFragment(R.string.rides_title, AccessModeMessage.Rides) {
    /**
     * Created lazily on first access and kept across configuration changes; the factory wraps the
     * result of getViewModel().
     */
    private val viewModel: RidesViewModel by viewModels(factoryProducer = { RidesViewModelFactory(getViewModel()) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // Bound to the fragment's lifecycle rather than the view's, so the composition is disposed
        // only when the fragment is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        composeView.setContent {
            val model = viewModel
            // Collects only while the lifecycle is at least STARTED; each new state recomposes
            // RidesScreen.
            val uiState = model.state.collectAsStateWithLifecycle(lifecycle = lifecycle)
            // Start loading once, in the view model's scope so it outlives the composition.
            LaunchedEffect(true) {
                // The constant key runs this once per composition, and again only if the view is
                // rebuilt.
                val current = viewModel
                current.viewModelScope.launch { current.load() }
            }
            ScreenSurface {
                RidesScreen(uiState.value)
            }
        }
        return composeView
    }
}
