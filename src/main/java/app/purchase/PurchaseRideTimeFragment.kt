/*
 * Hosts the ride-time ticket purchase screen as a fragment. It passes its title resource and
 * analytics tag to the base class, holds an activity-scoped shared view model and a
 * fragment-scoped details view model, and renders a Compose screen that receives the fragment
 * itself.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

class PurchaseRideTimeFragment :
    AbstractScreenFragment(R.string.ride_time_ticket_purchase, AccessModeMessage.PurchaseRideTime) {

    /** The purchase flow's shared view model (viewModel3 of PurchaseScreenComposable), and the form's own (viewModel6). */
    internal val viewModel3: PurchaseSharedViewModel by activityViewModels()
    /**
     * The factory takes the shared view model, so viewModel3 is resolved from the activity before
     * the details model is built.
     */
    internal val viewModel6: PurchaseDetailsViewModel by viewModels { PurchaseDetailsViewModel.Factory(viewModel3) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
            )
            setContent {
                PurchaseScreenComposable(this@PurchaseRideTimeFragment)
            }
        }
}
