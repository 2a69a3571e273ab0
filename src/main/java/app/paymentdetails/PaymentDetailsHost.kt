/*
 * Collects the payment view model's UI state against the fragment's lifecycle and draws the
 * content inside the app's ScreenSurface.
 */
package app.paymentdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
fun PaymentDetailsHost(fragment: AbstractPaymentDetailsFragment) {
    val viewModel: EditPaymentViewModel = fragment.getPaymentViewModel()
    val state: State<EditPaymentViewModel.UiState> =
        viewModel.uiState.collectAsStateWithLifecycle(lifecycle = fragment.lifecycle)
    ScreenSurface {
        PaymentDetailsContent(
            fragment = fragment,
            state = state,
        )
    }
}
