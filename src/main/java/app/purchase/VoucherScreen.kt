/*
 * Renders the order payment step: a bordered total with per-item summary rows, an expandable
 * voucher card, a subscription summary and a bottom button that opens the payment gateway. All
 * data comes from the passed UiState, and user actions go to the view model. The only local state
 * is the flag that opens the voucher card. After the scaffold, at most one dialog is drawn, picked
 * from the error message, the voucher status and the invalid-voucher flag.
 */
package app.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.BorderedButton
import components.ConfirmDialog
import app.ui.ErrorDialog
import components.ExpandableCard
import app.ui.MenuScaffold
import design.LocalColorScheme
import app.theme.LocalTheme
import app.theme.bodyStyle
import app.theme.captionStyle
import app.theme.headlineStyle
import app.theme.labelStyle
import platform.LocalLoadingOverlay
import kotlin.math.floor

@Composable
fun VoucherScreen(
    uiState: PurchasePaymentViewModel.UiState,
    viewModel: PurchasePaymentViewModel,
    openPaymentGateway: () -> Unit,
    goToRatesScreen: () -> Unit
) {
    val ctx = LocalContext.current
    val loadingOverlay = LocalLoadingOverlay.current
    // Drives both the voucher toggle and the card's expansion; it starts false on first
    // composition and is cleared again when VoucherForm reports the voucher as applied.
    var isBusy by remember { mutableStateOf(false) }
    // The scaffold's loading indicator follows uiState.isRefreshing; the bottom button passes each
    // tap to openPaymentGateway.
    MenuScaffold(
        titleRes = R.string.pedido,
        showLoading = uiState.isRefreshing,
        scrollable = true,
        bottomAction = { modifier ->
            BorderedButton(
                modifier = modifier,
                labelRes = R.string.ir_a_pagar,
                onClick = { openPaymentGateway() }
            )
        }
    ) {
        val theme = LocalTheme.current
        val colors = LocalColorScheme.current
        Text(text = stringResource(R.string.importe_y_precio_de_coretp_space_el_importe_se_descontara_de_su_corteta_de_saldo), modifier = Modifier
            .padding(bottom = 8.dp), style = theme.headlineStyle.copy(fontSize = 24.sp))
        renderPlanDetails(PlanDetailsAlignment.Center)
        Text(text = stringResource(R.string.el_importe_total_de_su_pedido_es), style = theme.bodyStyle)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 16.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .border(2.dp, Color.DarkGray)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Whole amounts are formatted as integers and others as floats: a total of 30
                // gives valor 30.0, floor 30.0 and a difference of 0, so R.string.core gets 30;
                // 29.95 leaves a non-zero fraction and goes to the decimal format. A null total
                // renders as an empty string.
                val importeFormateado = uiState.totalAmount?.let { importe ->
                    val valor = importe.toFloat()
                    if (valor - floor(valor) == 0.0f)
                        ctx.getString(R.string.core, importe.toInt())
                    else
                        ctx.getString(R.string.coretp_percent_2_space_f, valor)
                } ?: ""

                Text(
                    text = importeFormateado,
                    modifier = Modifier
                        .padding(top = 16.dp),
                    style = theme.headlineStyle.copy(color = colorResource(R.color.importe), fontSize = 26.sp)
                )

                Text(
                    text = stringResource(R.string.incl_i_v_a_space_opt),
                    modifier = Modifier
                        .padding(top = 4.dp),
                    style = theme.captionStyle
                )
                HorizontalDivider(Modifier.padding(top = 8.dp))
                // One VoucherRow per summary item, below the divider; an empty list leaves only
                // the total and the tax caption.
                uiState.summaryItems.forEach { VoucherRow(it) }
            }
            // Label drawn over the top edge of the bordered summary
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = (-10).dp)
                    .background(colors.secondary)
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Text(text = stringResource(R.string.el_pedido_const_nosehaprocesadoconfirmarconforme_suscripcion_seleccionada), style = theme.labelStyle.copy(color = Color.Gray))
            }
        }
        // Expansion is bound to isBusy, so the card opens and closes only through the toggle in
        // its header or through the onApplied callback.
        ExpandableCard(
            titleRes = R.string.tengo_un_bono,
            header = { VoucherToggle(checked = isBusy, onCheckedChange = { isBusy = it }) },
            expanded = isBusy
        ) {
            // VoucherForm receives the view model, loading overlay and context; its onApplied
            // callback collapses the card by resetting isBusy.
            VoucherForm(uiState, viewModel, loadingOverlay, ctx, onApplied = { isBusy = false })
        }
        renderSubscriptionSummary(uiState, goToRatesScreen)
    }
    // Dialogs are checked in a fixed order so that only one shows: an error message wins over a
    // pending voucher confirmation, which wins over the invalid-voucher notice. The error text is
    // passed as the argument of the error_bono message, and dismissing calls hidePopups.
    if (uiState.errorMessage != null) {
        ErrorDialog(
            titleRes = R.string.error,
            messageRes = R.string.error_bono,
            messageArg = uiState.errorMessage,
            onDismiss = viewModel::hidePopups
        )
    } else if (uiState.voucherStatus == VoucherStatus.ConfirmationNeeded) {
        // Confirming calls confirmVoucher with the context, and cancelling calls
        // markVoucherAsValidated; the message switches to the alternative text when
        // voucherCoversTotal is true.
        ConfirmDialog(
            titleRes = R.string.confirmar_bono,
            messageRes = if (uiState.voucherCoversTotal) R.string.confirmar_bono_mensaje_alternativo else R.string.confirmar_bono_mensaje,
            onConfirm = { viewModel.confirmVoucher(ctx) },
            onCancel = viewModel::markVoucherAsValidated,
            confirmTextRes = R.string.aceptar,
            cancelTextRes = R.string.cancelar
        )
    } else if (uiState.showVoucherError) {
        ConfirmDialog(
            titleRes = R.string.bono_no_valido,
            messageRes = R.string.bono_no_valido_mensaje,
            onDismiss = viewModel::hidePopups
        )
    }
}

/**
 * Lays out one summary line: the item name on the left, a weighted spacer pushing the price to the
 * right, then an optional count suffix.
 */
@Composable
fun VoucherRow(item: PurchasePaymentViewModel.SummaryItem) {
    val ctx = LocalContext.current
    val theme = LocalTheme.current
    val colors = LocalColorScheme.current
    Row(modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = item.name, style = theme.captionStyle)
        Spacer(modifier = Modifier.weight(1f))
        val precio = item.price
        val valor = precio.toFloat()
        // Same rule as the total: a price of 8 prints through R.string.core as 8, while 8.5 has a
        // fraction of 0.5 and uses the decimal format.
        val text = if (valor - floor(valor) == 0.0f)
            ctx.getString(R.string.core, precio.toInt())
        else
            ctx.getString(R.string.coretp_percent_2_space_f, valor)

        Text(text = text, style = theme.bodyStyle)
        // The count suffix appears only for quantities above one, so a single item shows just its
        // price.
        if (item.count > 1) {
            Text(text = stringResource(R.string.x2, item.count), modifier = Modifier
                .padding(start = 4.dp), style = theme.captionStyle.copy(color = colors.secondary, fontSize = 12.sp))
        }
    }
}
