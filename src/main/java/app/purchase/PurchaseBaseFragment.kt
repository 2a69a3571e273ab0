/*
 * Base fragment for the purchase payment screen. It owns the payment view model and renders
 * PurchaseScreenContent from that model's UI state inside a ComposeView, leaving the purchase
 * start and stop hooks to subclasses.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.AccessModeMessage
import app.ui.ScreenSurface

abstract class PurchaseBaseFragment : SubscriptionBaseFragment(AccessModeMessage.PurchaseStartPayment, true) {
    /**
     * Created lazily through the factory and scoped to this fragment.
     */
    val viewModel: PurchasePaymentViewModel by viewModels { PurchasePaymentViewModel.Factory(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Disposes the composition only when the fragment's lifecycle is destroyed, not when the
        // view detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        composeView.setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(
                lifecycle = lifecycle
            )
            ScreenSurface {
                // Receives this fragment along with the latest collected state.
                PurchaseScreenContent(this, uiState)
            }
        }
        return composeView
    }

    abstract fun onPurchaseStarted()

    abstract fun onPurchaseStopped()
}
