package app.purchase

import android.content.Context
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.update

/** Where the payment step's voucher stands, as the voucher screen reads it. */
typealias VoucherStatus = DialogType

/** The payment step's view model, as the voucher screen's content reads it from its fragment. */
fun PurchaseBaseFragment.getPaymentViewModel(): PurchasePaymentViewModel = viewModel

/** The voucher screen's "go to payment" action: the fragment starts the payment. */
fun AccessModeViewModel(host: PurchaseBaseFragment): () -> Unit = { host.onPurchaseStarted() }

/** The voucher screen's way back to the rates: the fragment stops the purchase ([id] 0, its only action). */
class ExitHandler(private val host: PurchaseBaseFragment, private val id: Int) : () -> Unit {
    override fun invoke() = host.onPurchaseStopped()
}

/** [VoucherScreen] under the names that PurchaseScreenContent passes. */
@Composable
fun VoucherScreen(state: PurchasePaymentViewModel.UiState, actions: PurchasePaymentViewModel, onValidate: () -> Unit, onBack: ExitHandler) =
    VoucherScreen(uiState = state, viewModel = actions, openPaymentGateway = onValidate, goToRatesScreen = onBack)

/** The error of a voucher check that failed, shown in a dialog. */
val PurchasePaymentViewModel.UiState.errorMessage get() = unexpectedErrorToShowIntoPopup

val PurchasePaymentViewModel.UiState.voucherStatus: VoucherStatus get() = voucherState

/** The checked voucher brings the order to nothing. */
val PurchasePaymentViewModel.UiState.voucherCoversTotal get() = isFreeVoucher

/** The backend turned the entered voucher down (its reason shows under the field). */
val PurchasePaymentViewModel.UiState.showVoucherError get() = voucher.hasError

/** Closes the voucher dialogs: the failed check's error, the free voucher's notice and the turned-down voucher's reason. */
fun PurchasePaymentViewModel.hidePopups() {
    clearUnexpectedError()
    _uiState.update { it.copy(voucher = app.ui.TextFieldValue(it.voucher.text)) }
}

/** The customer accepts the checked voucher (of another pass length). */
fun PurchasePaymentViewModel.confirmVoucher(context: Context) = applyVoucher(_uiState.value.isFreeVoucher)

/** The customer leaves the confirmation: the voucher's check is done, its summary stays. */
fun PurchasePaymentViewModel.markVoucherAsValidated() = _uiState.update { it.copy(voucherState = DialogType.Validated) }
