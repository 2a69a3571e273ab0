/*
 * Connects the payment details screen to its fragment: it passes the current UI state, sends the
 * primary button to initViews and sends alert dismissals to resetEditStatus.
 */
package app.paymentdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun PaymentDetailsContent(
    fragment: AbstractPaymentDetailsFragment,
    state: State<EditPaymentViewModel.UiState>
) {

    showPaymentDetails(
        uiState = state.value,
        onPrimaryClick = { fragment.initViews() },
        onSuccessDismiss = { fragment.getPaymentViewModel().resetEditStatus(reloadProfile = true) },
        onErrorDismiss = { fragment.getPaymentViewModel().resetEditStatus(reloadProfile = it) }
    )
}
