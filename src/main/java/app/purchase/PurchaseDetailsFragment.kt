package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.AccessModeMessage
import app.ui.ScreenSurface

internal class PurchaseDetailsFragment : SubscriptionBaseFragment(null, false) {

    private val accessModeViewModel: AccessModeViewModel by viewModels { AccessModeViewModel.AccessModeViewModelFactory(sharedViewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Chosen once per fragment creation: only RequestState.Succeeded gives PurchaseSuccess;
        // any other state, including one still pending, gives PurchaseError.
        setScreenInfo(
            R.string.page_purchase_title,
            if (sharedViewModel.state.value == RequestState.Succeeded) AccessModeMessage.PurchaseSuccess
            else AccessModeMessage.PurchaseError,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Composition is disposed when the fragment's lifecycle is destroyed, not when the view
        // detaches.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent {
            val keyboardController = LocalSoftwareKeyboardController.current
            val uiState = accessModeViewModel.uiState.collectAsStateWithLifecycle(lifecycle)
            val onHideLoadingOverlay = remember { OverlayHideCallback() }
            // While this content is composed, back presses run the overlay hide callback instead
            // of the default back handling.
            BackHandler(onBack = onHideLoadingOverlay)
            // The key never changes, so the keyboard is hidden once, when the content enters
            // composition.
            LaunchedEffect(true) { keyboardController?.hide() }
            ScreenSurface {
                ResultScaffold(
                    uiState = uiState.value,
                    onClickAction = ::onContinueButtonClick
                )
            }
        }
    }

    /** Back on the result screen hides it the way its button does. */
    private inner class OverlayHideCallback : () -> Unit {
        override fun invoke() = onContinueButtonClick()
    }

    /**
     * Try again (after an error) and Close (after success) both leave the result screen: it
     * replaced the flow's steps, so popping returns to where the purchase was started, where an
     * error can be tried again.
     */
    private fun onContinueButtonClick() {
        parentFragmentManager.popBackStack()
    }
}
