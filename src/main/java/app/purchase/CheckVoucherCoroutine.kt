/*
 * Sends the entered voucher text, the customer email and a long- or short-term subscription term
 * to the voucher check query, then writes the outcome into the payment view model's UI state flow.
 * A failed call or an empty response closes the voucher dialog and raises a popup error code. Any
 * status other than OK, or an OK voucher that is rejected, puts a string resource on the voucher
 * field as its error. An accepted voucher is stored on both view models and the summary is
 * refreshed. The voucher is then applied at once, or a confirmation dialog is raised first.
 */
package app.purchase

import android.content.res.Resources
import app.domain.ErrorCode
import app.graphql.middleware.MiddlewareGraphqlClient
import app.push.AppLogger
import app.ui.TextInputState
import com.jaltatia.api.models.enums.SubscriptionLength
import kotlinx.coroutines.flow.update
import voucher.CheckVoucherQuery
import voucher.type.SubscriptionTerm
import voucher.type.VoucherCheckStatus
import voucher.type.VoucherType

/** Checks the entered voucher code against the backend and updates the payment state with the result. */
internal class CheckVoucherCoroutine(
    private val viewModel: PurchasePaymentViewModel,
    private val resources: Resources,
) {
    /**
     * The voucher text and the selected subscription are read when the call starts, so the query
     * checks whatever the user has typed at that moment.
     */
    suspend fun run() {
        val mvm = viewModel.sharedViewModel
        val stateFlow = viewModel._uiState
        // The two non-null assertions turn a missing data block or missing check result into an
        // exception, which goes to the same popup path as a network failure.
        val checkVoucher = try {
            MiddlewareGraphqlClient.Vouchers
                .check(
                    CheckVoucherQuery(
                        stateFlow.value.voucher.text,
                        mvm.email.orEmpty(),
                        if (mvm.subscription?.toSubscriptionLength() == SubscriptionLength.LongTerm) SubscriptionTerm.LT else SubscriptionTerm.ST,
                    ),
                    false,
                )
                .data!!
                .checkCustomerVoucherCode!!
        } catch (e: Exception) {
            AppLogger.instance.logError("PurchasePaymentViewModel", "Error retrieving checkVoucher", e)
            stateFlow.update {
                it.copy(
                    voucherState = DialogType.None,
                    unexpectedErrorToShowIntoPopup = ErrorCode.PurchaseErrorCallingOrParsingCheckVoucherQuery,
                )
            }
            // Returning here leaves the voucher field's error untouched, because the failure is
            // reported only through the popup.
            return
        }
        // A null result means nothing is left to show; only the OK branch can end with null,
        // because it returns before reaching the end.
        val error: Int? = when (checkVoucher.checkStatus) {
            VoucherCheckStatus.VOUCHER_NOT_ACTIVE -> R.string.title_VoucherNotActive
            VoucherCheckStatus.VOUCHER_ALREADY_USED -> R.string.title_VoucherAlreadyUsed
            VoucherCheckStatus.VOUCHER_NOT_ACTIVE_YET_ALREADY_USED -> R.string.title_VoucherNotActiveYetAlreadyUsed
            VoucherCheckStatus.VOUCHER_DURATION_NOT_VALID -> R.string.title_voucherNotValidDueToDuration
            VoucherCheckStatus.CUSTOMER_ALREADY_HAD_SUBSCRIPTION -> R.string.title_voucherNotVAlidDueToOldSubscription
            VoucherCheckStatus.MULTIPLE_FREE_LONG_PASS_ALREADY_ASSOCIATED -> R.string.title_voucherNotValidDueToAlreadyAppliedOnOg
            VoucherCheckStatus.VOUCHER_NOT_VALID_FOR_TRACKING_SHARING -> R.string.title_voucherNotValidFOrTrackingSharing
            VoucherCheckStatus.UNRECOGNIZED -> R.string.title_VoucherCanceled
            VoucherCheckStatus.VOUCHER_EXPIRED -> R.string.title_VoucherExpired
            VoucherCheckStatus.OK -> {
                // Reject a voucher without id or a company voucher on a short-term subscription;
                // otherwise apply it, or ask for confirmation when its pass length differs from the selected one.
                val rejection: Int? = when {
                    checkVoucher.id == null -> R.string.title_error_voucherCodeNonValid
                    // If no subscription is selected, the comparison is false, so a company
                    // voucher is not rejected on that ground.
                    checkVoucher.voucherType == VoucherType.COMPANY &&
                        mvm.subscription?.toSubscriptionLength() == SubscriptionLength.ShortTerm -> R.string.title_voucherNotValidForLt
                    else -> null
                }
                if (rejection == null) {
                    // These values are stored before the summary update and before either branch
                    // below, so they are already set while a confirmation is pending.
                    viewModel.voucherCode = stateFlow.value.voucher.text
                    viewModel.selectedPass = checkVoucher
                    mvm.checkVoucherId = checkVoucher.id
                    viewModel.updateSummary(resources)
                    // The purchase counts as free only when newRate is exactly 0.0; a null rate
                    // gives false.
                    val freePurchase = checkVoucher.newRate?.let { it == 0.0 } == true
                    val lengthToBeValidated = checkVoucher.subscription?.daysLength
                    when {
                        // For example, a 365-day voucher with a 30-day selection asks for
                        // confirmation. With no selected subscription, the right side is null, so
                        // any voucher length asks for confirmation.
                        lengthToBeValidated != null &&
                            lengthToBeValidated != mvm.subscription?.toSubscriptionLengthDetail()?.intValue ->
                            stateFlow.update {
                                it.copy(
                                    voucherState = DialogType.ConfirmationNeeded,
                                    isFreeVoucher = freePurchase,
                                )
                            }

                        else -> viewModel.applyVoucher(freePurchase)
                    }
                    // This return skips the field-error update at the end, which only rejected or
                    // failed statuses need.
                    return
                }
                // A rejection falls through as the error, so it is shown in the same way as a
                // non-OK status.
                rejection
            }
            else -> R.string.title_error_voucherCodeNonValid
        }
        // The typed text is kept and paired with the error resource, so the user can correct the
        // code in place.
        if (error != null) {
            stateFlow.update {
                it.copy(
                    voucherState = DialogType.None,
                    voucher = TextInputState(it.voucher.text, error),
                )
            }
        }
    }
}
