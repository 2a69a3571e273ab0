/*
 * Renders the voucher part of the subscription payment card, but only while the visibility flag is
 * set: an info text chosen from the voucher and pass-length state, then a voucher input field. The
 * holder keeps the UI state, view model, keyboard controller and context, and hands them to the
 * field's trailing content and input handler.
 */
package app.purchase

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.HtmlText
import app.ui.InputTextField
import app.ui.TextFieldState
import com.jaltatia.api.models.enums.SubscriptionLength

class SubscriptionCardContent(
    val cardState: PurchasePaymentViewModel.UiState,
    val cardViewModel: PurchasePaymentViewModel,
    val visibleState: MutableState<Boolean>,
    val purchaseHandler: SoftwareKeyboardController,
    val context: Context,
) {
    /**
     * Because this is a ColumnScope extension, it can only be called inside a column-like scope,
     * which stacks the text above the field.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        if (visibleState.value)
            run {
                // The multi-purchase restriction takes priority over pass length, so a short-term
                // pass in that voucher state still gets the disabled-voucher text.
                val textRes = if (cardState.voucherState == DialogType.DisabledByMultiPurchase) {
                    R.string.disable_voucher_by_existing_subscription_purchase_text
                } else if (cardState.selectedPassLength == SubscriptionLength.ShortTerm) {
                    R.string.short_term_subscription_purchase_info
                } else {
                    R.string.subscription_purchase_info
                }

                HtmlText(
                    text = stringResource(textRes),
                    style = null,
                    modifier = null,
                    color = MaterialTheme.typography.bodySmall,
                )

                // The field is disabled once the voucher is validated or disabled by a
                // multi-purchase. The input handler is remembered per view model, so
                // recompositions reuse one instance.
                InputTextField(
                    label = R.string.page_purchase_payment_voucher,
                    hint = R.string.page_purchase_details_enter_value,
                    value = cardState.voucher,
                    modifier = Modifier.padding(top = 8.dp),
                    optionalLabel = null,
                    enabled = !arrayOf(DialogType.Validated, DialogType.DisabledByMultiPurchase).contains(
                        cardState.voucherState,
                    ),
                    singleLine = false,
                    trailingContent = { AddressFormContent(cardState, purchaseHandler, cardViewModel, context) },
                    onValueChange = remember(cardViewModel) { CardInputHandler(cardViewModel) },
                    allowedChars = TextFieldState.defaultAllowedChars,
                    maxLength = 50,
                    visualTransformation = null,
                    isCorrect = true,
                    contentDescription = null,
                )
            }
    }
}
