package app.purchase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

/** Payment screen content, bound to the fragment's view model and its state. */
private class PurchaseScreenContent(
    private val host: PurchaseBaseFragment,
    private val viewModelState: MutableState<PurchasePaymentViewModel.UiState>,
) : @Composable () -> Unit {
    /**
     * The state is read through viewModelState.value, so a new value recomposes the screen. The
     * validate and back handlers stay the same instance per host.
     */
    @Composable
    override fun invoke() {
        VoucherScreen(
            state = viewModelState.value,
            actions = host.getPaymentViewModel(),
            onValidate = remember(host) { AccessModeViewModel(host) },
            onBack = remember(host) { ExitHandler(host, 0) },
        )
    }
}

/** The payment screen's content for [host] with its view model's latest [uiState]. */
@Composable
fun PurchaseScreenContent(host: PurchaseBaseFragment, uiState: PurchasePaymentViewModel.UiState) {
    val state = remember { mutableStateOf(uiState) }
    state.value = uiState
    remember(host) { PurchaseScreenContent(host, state) }()
}
