package app.purchase

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.BorderedButton
import app.ui.state.LoadingOverlay
import com.jaltatia.api.models.enums.SubscriptionLength

/** The "I have a voucher" switch of the voucher card. */
@Composable
fun VoucherToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit) = Checkbox(checked = checked, onCheckedChange = onCheckedChange)

/**
 * The voucher code and its check, run in the view model's scope (the backend's answer shows under the field, so
 * [loadingOverlay] is not raised for it), or, once a voucher is applied, its removal. [onApplied] is called when a voucher becomes applied
 * while the form is open. Not offered when several passes are bought.
 */
@Composable
fun VoucherForm(
    uiState: PurchasePaymentViewModel.UiState,
    viewModel: PurchasePaymentViewModel,
    loadingOverlay: LoadingOverlay?,
    context: Context,
    onApplied: () -> Unit,
) {
    if (uiState.voucherState == DialogType.DisabledByMultiPurchase) return
    val applied = uiState.voucherState == DialogType.Validated
    val appliedWhenOpened = remember { applied }
    LaunchedEffect(applied) { if (applied && !appliedWhenOpened) onApplied() }
    OutlinedTextField(
        value = uiState.voucher.text,
        onValueChange = remember(viewModel) { ClickDispatcher(viewModel, 0) },
        label = { Text(stringResource(R.string.page_purchase_payment_voucher)) },
        enabled = uiState.voucherState == DialogType.None,
        isError = uiState.voucher.hasError,
        supportingText = uiState.voucher.errorRes?.let { { Text(stringResource(it)) } },
        modifier = Modifier.fillMaxWidth(),
    )
    when (uiState.voucherState) {
        DialogType.None -> BorderedButton(
            modifier = Modifier.padding(top = 8.dp),
            labelRes = R.string.purchase_voucher_check,
            onClick = remember(viewModel) { ResourcesRefreshAction(viewModel, context) },
        )
        DialogType.Validated -> BorderedButton(modifier = Modifier.padding(top = 8.dp), labelRes = R.string.purchase_voucher_remove) {
            viewModel.removeVoucher(context.resources)
        }
        // A voucher of another pass length waits for the screen's confirmation dialog.
        else -> Unit
    }
}

/** When the chosen pass starts, and the way back to the passes to choose another. */
@Composable
fun renderSubscriptionSummary(uiState: PurchasePaymentViewModel.UiState, goToRatesScreen: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 16.dp)) {
        Text(
            stringResource(
                if (uiState.selectedPassLength == SubscriptionLength.LongTerm) R.string.subscription_purchase_info
                else R.string.short_term_subscription_purchase_info
            ),
            style = MaterialTheme.typography.bodyMedium,
        )
        TextButton(onClick = goToRatesScreen) { Text(stringResource(R.string.user_zone_btn_select_credit_plan_2)) }
    }
}

/** Where the plan details' marker stands on their track. */
enum class PlanDetailsAlignment(val period: PlanPeriod) { Start(PlanPeriod.Start), Center(PlanPeriod.Half), End(PlanPeriod.End) }

/** The plan details ([PlanDetails]) with their marker at [alignment], across the screen. */
@Composable
fun renderPlanDetails(alignment: PlanDetailsAlignment) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { PlanDetails(alignment.period) }
}
