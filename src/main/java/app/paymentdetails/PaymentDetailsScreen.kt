/*
 * Draws the payment details screen from a UiState and then shows the alert that matches the
 * current edit status. Whether a card or a direct debit number is stored decides the detail row,
 * the status message and the button label. With neither stored and no refresh running, a
 * no-details text is shown. Alerts are composed after the scaffold and report dismissal through
 * the callbacks, and the error callback carries whether the profile should reload.
 */
package app.paymentdetails

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.domain.ErrorCode
import app.ui.BorderedButton
import app.ui.DetailRow
import app.ui.HtmlText
import app.ui.SmartbikeScaffold
import app.ui.StatusMessage
import app.ui.errorAlert
import app.ui.errorMessage
import com.jaltatia.R
import com.jaltatia.api.models.enums.PaymentType

@Composable
fun showPaymentDetails(
    uiState: EditPaymentViewModel.UiState,
    onPrimaryClick: () -> Unit,
    onSuccessDismiss: () -> Unit,
    onErrorDismiss: (Boolean) -> Unit
) {
    // A card counts only when the type is BankCard and the number is not blank, and a null
    // paymentDetails makes both flags false.
    val hasCard = uiState.paymentDetails?.type == PaymentType.BankCard && !uiState.paymentDetails?.ccNumber.isNullOrBlank()
    // Direct debit follows the same rule, and because of the type check the two flags can never
    // both be true.
    val hasDirectDebit = uiState.paymentDetails?.type == PaymentType.DirectDebit && !uiState.paymentDetails?.ddNumber.isNullOrBlank()
    // The button reads "add" only when neither method is present, and it stays disabled while a
    // payment (PaymentBlacklist alert) is pending.
    SmartbikeScaffold(
        title = R.string.pageTitle_myPayment,
        isLoading = uiState.isRefreshing,
        bottomBar = {
            val paymentDetailsButtonId =
                if (!hasCard && !hasDirectDebit) R.string.paymentDetails_btnAddCard
                else R.string.paymentDetails_btnEditCard
            BorderedButton(
                modifier = it,
                titleResId = paymentDetailsButtonId,
                enabled = !uiState.hasPendingInvoices,
                onClick = { onPrimaryClick() }
            )
        },
        content = {
            if (hasCard) {
                // A missing expiry is shown as an empty string, and the row stays visible.
                DetailRow(valueLabel = R.string.paymentDetails_lblCreditCard, value = uiState.paymentDetails?.ccNumber ?: "", detailLabel = R.string.paymentDetails_lblExpires, detail = uiState.paymentDetails?.expiry ?: "")
            } else if (hasDirectDebit) {
                // The direct debit row pairs the masked account number with the ACH unique
                // reference, which also falls back to an empty string.
                DetailRow(valueLabel = R.string.paymentDetails_lblDirectDebit, value = uiState.paymentDetails?.ddNumber ?: "", detailLabel = R.string.ddPaymentDetails_lblUniqueRef, detail = uiState.paymentDetails?.achUniqueRef ?: "")
            } else if (!uiState.isRefreshing) {
                // This text is hidden while a refresh runs, so a load in progress does not look
                // like having no payment details.
                HtmlText(
                    text = stringResource(R.string.paymentDetails_lblNoPaymentDetails),
                    modifier = Modifier.padding(top = 2.dp).fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
                )
            }

            if (uiState.hasDirectIssuedInvoices || uiState.hasPendingInvoices) {
                // Example: with hasDirectDebit true, no direct-issued invoices and pending
                // invoices true, this picks lblDirectDebitStatusHasFailed. A stored card always
                // gives lblFetching, and having neither method gives lblStatusPending.
                val messageOrdinal =
                    if (hasCard) R.string.paymentDetails_lblFetching
                    else if (hasDirectDebit) (if (uiState.hasDirectIssuedInvoices) R.string.paymentDetails_lblDirectDebitStatusInstantVerification else R.string.paymentDetails_lblDirectDebitStatusHasFailed)
                    else R.string.paymentDetails_lblStatusPending
                StatusMessage(
                    modifier = Modifier.padding(top = 20.dp),
                    textRes = R.string.paymentDetails_lblStatusInfo,
                    text = stringResource(messageOrdinal)
                )
            }

            if (!uiState.hasPendingInvoices) {
                // The warning block, pushed to the bottom by the weighted spacer, appears only
                // when no invoice is pending.
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.paymentDetails_warningTitle),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
                )
                HtmlText(
                    text = stringResource(R.string.paymentDetails_warningText),
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 16.dp),
                    style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
                )
            }
        }
    )

    // Init and Ongoing draw no alert. The other branches are composed again on each recomposition,
    // so their alert stays on screen while the status is unchanged.
    when (val status = uiState.editPaymentStatus) {
        EditPaymentStatus.Ongoing, EditPaymentStatus.Init -> {}

        EditPaymentStatus.Error -> {
            val error = status as EditPaymentStatus.Error
            // A missing error code falls back to PaymentDetailsUnknown, so the alert always has a
            // code to show.
            val errorCodeHandler = error.errorCode ?: ErrorCode.PaymentDetailsUnknown
            // error categories are told apart by their position in the enum
            when (error.errorCategory?.ordinal) {
                // Category ordinal 3 asks the user to add the card again, and dismissing passes
                // false, so the profile is not reloaded.
                3 -> {
                    errorMessage(
                        titleRes = R.string.appStringAttention,
                        messageRes = R.string.paymentDetails_errAddCard,
                        errorCode = errorCodeHandler,
                        onDismiss = { onErrorDismiss(false) }
                    )
                }

                // Category ordinal 1 asks the user to re-enter the card details, also without a
                // reload.
                1 -> {
                    errorMessage(
                        titleRes = R.string.appStringAttention,
                        messageRes = R.string.paymentDetails_errReEnterCardDetails,
                        errorCode = errorCodeHandler,
                        onDismiss = { onErrorDismiss(false) }
                    )
                }

                else -> {
                    // Any other ordinal, and also a null category (its ordinal reads as null),
                    // shows the generic error and passes true, so the profile reloads.
                    errorMessage(
                        titleRes = R.string.appStringAttention,
                        messageRes = R.string.appStringError,
                        errorCode = errorCodeHandler,
                        onDismiss = { onErrorDismiss(true) }
                    )
                }
            }
        }

        // On success the verification info is shown, and onSuccessDismiss is wired in
        // PaymentDetailsContent to reload the profile.
        EditPaymentStatus.Success -> {
            errorAlert(
                messageRes = R.string.paymentDetails_lblVerificationInfo,
                onDismiss = { onSuccessDismiss() }
            )
        }
    }
}
