package app.purchase

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The payment step's view model, as voucherCodeHandler reads it. */
internal fun PurchasePaymentFragment.getViewModel5(): PurchasePaymentViewModel = viewModel

/** Checks the entered voucher code again (ResourcesRefreshAction), in the view model's scope. */
internal fun PurchasePaymentViewModel.retryValidation(resources: Resources) {
    viewModelScope.launch { CheckVoucherCoroutine(this@retryValidation, resources).run() }
}
