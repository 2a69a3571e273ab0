/*
 * Keeps the payment step's UI state for a purchase, drawing prices, quantity, helmet choice and
 * access mode from the shared purchase view model. The constructor reads that shared state, and
 * init runs updateSummary at once to compute the total and the summary lines; removeVoucher clears
 * the voucher and recomputes them. finalizePayment polls the order's processes, calling itself
 * after a delay, until they all end, one reports a failure status, or the counter passes 15. It
 * reports the outcome through sharedViewModel.setState. Two factories build it, one from explicit
 * resources and shared model and one from a purchase fragment.
 */
package app.purchase

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.R
import app.analytics.AnalyticsLogger
import app.analytics.PurchaseEvent
import app.domain.ErrorCode
import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import app.order.graphql.CheckRegistrationProcessesQuery
import app.order.graphql.type.ProcessStatus.END
import app.order.graphql.type.ProcessStatus.ERROR_PAYMENT
import app.order.graphql.type.ProcessStatus.IN_PROGRESS
import app.push.AppLogger
import app.viewmodel.BaseViewModel
import app.ui.TextFieldValue
import app.util.ExceptionChecks
import app.util.StateFlowUtils
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength
import com.jaltatia.api.models.enums.SubscriptionLengthDetail
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import voucher.CheckVoucherQuery

class PurchasePaymentViewModel(
    resources: Resources,
    val sharedViewModel: PurchaseSharedViewModel
) : BaseViewModel() {

    /**
     * One immutable snapshot for the screen; each change is made through copy inside
     * _uiState.update.
     */
    data class UiState(
        val isRefreshing: Boolean,
        val unexpectedErrorToShowIntoPopup: ErrorCode?,

        val totalAmount: Double?,
        val summaryItems: List<SummaryItem>,
        val accessModeType: AccessModeType?,
        val selectedPassLength: SubscriptionLength,
        val voucherState: DialogType,
        val voucher: TextFieldValue,
        val isFreeVoucher: Boolean,
        val showValidatedFreeVoucherPopup: Boolean
    )

    /**
     * Needs sharedViewModel.subscription to be non-null at construction, or the !! throws. Access
     * mode falls back from accessMode to currentAccessMode, and the voucher starts disabled when
     * more than one pass is bought.
     */
    val _uiState = MutableStateFlow(
        UiState(
            isRefreshing = false,
            unexpectedErrorToShowIntoPopup = null,

            totalAmount = null,
            summaryItems = listOf(),
            accessModeType = sharedViewModel.accessMode?.type ?: sharedViewModel.currentAccessMode?.type,
            selectedPassLength = sharedViewModel.subscription!!.toSubscriptionLength(),
            voucherState = if (sharedViewModel.quantity > 1) DialogType.DisabledByMultiPurchase else DialogType.None,
            voucher = TextFieldValue(""),
            isFreeVoucher = false,
            showValidatedFreeVoucherPopup = false
        )
    )
    val uiState: StateFlow<UiState> = StateFlowUtils.asStateFlow(_uiState)

    /**
     * Written only by updateSummary and mirrored into UiState.totalAmount.
     */
    private var totalAmount: Double = 0.0

    internal var voucherCode: String? = null
    /**
     * When set, its prices override the subscription's in updateSummary, and its subscription's
     * daysLength drives the summary label.
     */
    internal var selectedPass: CheckVoucherQuery.VoucherSubscription? = null

    /**
     * Null when there is no selected pass or the pass has no subscription.
     */
    fun selectedPassId() = selectedPass?.subscription?.daysLength
    fun clearUnexpectedError() {
        // Clears the popup error and the free-voucher popup flag together, so dismissing either
        // popup dismisses both.
        _uiState.update { it.copy(unexpectedErrorToShowIntoPopup = null, showValidatedFreeVoucherPopup = false) }
    }

    /**
     * Runs after the property initializers above, so _uiState already exists when updateSummary
     * writes to it.
     */
    init {
        updateSummary(resources)
    }

    fun updateSummary(resources: Resources) {
        with(sharedViewModel) {
            val summaryItems = mutableListOf<SummaryItem>()

            // Price precedence is the pass's newRate, then its subscription's grandTotalAmount,
            // then quantity × unit price (0 without a subscription), plus the helmet. For example,
            // with no pass, quantity 3 and unit price 2.5, the total is 7.5; a helmet adds
            // HELMET_PRICE, which is 0.0.
            this@PurchasePaymentViewModel.totalAmount = 0.0 +
                (selectedPass?.newRate ?: selectedPass?.subscription?.grandTotalAmount ?: (quantity * (subscription?.unitPrice() ?: 0.0))) +
                (if (helmetState != AccessModeAction.NoHelmet) 1 * HELMET_PRICE else 0.0)

            // The subscription's validate() runs only when neither the pass's detailed tax nor its
            // subscription tax is present.
            val taxAmount = selectedPass?.detailedPrice?.taxAmount ?: selectedPass?.subscription?.taxAmount
            if (taxAmount == null) {
                subscription?.validate()
            }

            summaryItems.add(
                SummaryItem(
                    name = if (selectedPassId() != null && selectedPassId() != subscription?.toSubscriptionLengthDetail()?.intValue) {
                        resources.getQuantityString(R.plurals.dialog_payment_dialog_selected_pass_individual_days_summary_text, selectedPassId()!!, selectedPassId())
                    } else {
                        resources.getString(
                            when (subscription!!.toSubscriptionLengthDetail()!!) {
                                SubscriptionLengthDetail.Day -> R.string.dialog_payment_dialog_selected_pass_day_summary_text
                                SubscriptionLengthDetail.Week -> R.string.dialog_payment_dialog_selected_pass_week_summary_text
                                SubscriptionLengthDetail.Annual -> R.string.dialog_payment_dialog_selected_pass_annual_summary_text
                            }
                        )
                    },
                    price = selectedPass?.newRate ?: subscription?.unitPrice() ?: 0.0,
                    count = quantity
                )
            )

            // The helmet line is added for any helmetState other than NoHelmet, always with count
            // 1.
            if (helmetState != AccessModeAction.NoHelmet) {
                summaryItems.add(
                    SummaryItem(
                        name = resources.getString(R.string.dialog_payment_dialog_selected_helmet_summary_text),
                        price = HELMET_PRICE,
                        count = 1
                    )
                )
            }

            // Total and items are published in one update, so observers never see one without the
            // other.
            _uiState.update {
                it.copy(
                    totalAmount = this@PurchasePaymentViewModel.totalAmount,
                    summaryItems = summaryItems
                )
            }
        }
    }

    /**
     * Each retry is a nested recursive call with counter + 1. A call with counter 15 still polls,
     * and one with 16 gives up with a Generic failure.
     */
    suspend fun finalizePayment(orderId: String, processToken: com.apollographql.apollo3.api.Optional<String?>, ignoreCredentialsErrors: Boolean, counter: Int) {
        if (counter > 15) {
            sharedViewModel.setState(
                RequestState.Failed(
                    errorCode = ErrorCode.AccessModeErrorReceivedFromAccessModes,
                    errorKind = ErrorType.Generic
                )
            )
            return
        }

        // Wait before polling the order processes; the wait grows with the number of passes
        delay(sharedViewModel.quantity * 2000L)

        val processes: List<CheckRegistrationProcessesQuery.ProcessDetail?>
        try {
            val response = MiddlewareGraphqlClient.FinalizePayment.executeRetryNetworkErrors(CheckRegistrationProcessesQuery(orderId, processToken), false)
            // A null data or processes value throws here and is caught below, so it is retried
            // like a network error.
            processes = response.data!!.processes!!
        } catch (e: Exception) {
            AppLogger.logError(LOG_TAG, "Error retrieving CheckRegistrationProcessesQuery", e)
            // Only when ignoreCredentialsErrors is true does a credentials error stop polling with
            // a Credentials failure; every other error retries.
            if (ignoreCredentialsErrors && ExceptionChecks.isCredentialsError(e)) {
                sharedViewModel.setState(RequestState.Failed(ErrorType.Credentials))
            } else {
                return finalizePayment(orderId, processToken, ignoreCredentialsErrors, counter + 1)
            }
            return
        }

        // A null process counts as not finished. [END, IN_PROGRESS] polls again, while [END, null]
        // or any other status fails. An empty list skips both checks and succeeds.
        if (processes.any { it?.status != END }) {
            if (processes.any { it?.status != END && it?.status != IN_PROGRESS }) {
                sharedViewModel.isLoadingSubscription = false

                // ERROR_PAYMENT takes priority, so a mix of payment and other failure statuses
                // reports a Payment error.
                if (processes.any { it?.status == ERROR_PAYMENT }) {
                    val alert = RequestState.Failed(
                        ErrorCode.AccessModeErrorReceivedFromAccessModes,
                        ErrorType.Payment
                    )
                    sharedViewModel.setState(alert)
                } else {
                    // Any other error status
                    sharedViewModel.setState(
                        RequestState.Failed(
                            ErrorCode.AccessModeErrorReceivedFromAccessModes,
                            ErrorType.Generic
                        )
                    )
                }
            } else {
                // Every unfinished process is IN_PROGRESS, so poll again.
                // Should the polls end here, the subscription is still being set up.
                sharedViewModel.isLoadingSubscription = true
                finalizePayment(orderId, processToken, ignoreCredentialsErrors, counter + 1)
            }

        } else {
            sharedViewModel.setState(RequestState.Succeeded)
        }
    }

    /**
     * Always returns a PurchasePaymentViewModel, whatever modelClass is asked for, hence the
     * unchecked cast.
     */
    class PurchasePaymentViewModelFactory(private val resources: Resources, private val sharedViewModel: PurchaseSharedViewModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PurchasePaymentViewModel(resources, sharedViewModel) as T
        }
    }

    /**
     * Only logs and marks the voucher Validated; prices change only when updateSummary runs.
     */
    fun applyVoucher(showValidatedFreeVoucherPopup: Boolean) {
        AnalyticsLogger.logPurchase(
            purchaseEvent = PurchaseEvent.ApplyVoucher,
            isRenewal = sharedViewModel.isRenewal,
            subscriptionId = sharedViewModel.subscription?.id,
            selectedVoucher = selectedPass?.id,
            accessModeId = sharedViewModel.accessMode?.name
        )
        _uiState.update { it.copy(voucherState = DialogType.Validated, showValidatedFreeVoucherPopup = showValidatedFreeVoucherPopup) }
    }

    fun removeVoucher(resources: Resources) {
        // Logged before the fields are cleared, so the event still carries the id of the pass
        // being removed.
        AnalyticsLogger.logPurchase(
            purchaseEvent = PurchaseEvent.RemoveVoucher,
            isRenewal = sharedViewModel.isRenewal,
            subscriptionId = sharedViewModel.subscription?.id,
            selectedVoucher = selectedPass?.id,
            accessModeId = sharedViewModel.accessMode?.name
        )

        this@PurchasePaymentViewModel.voucherCode = null
        this@PurchasePaymentViewModel.selectedPass = null
        // Also clears the shared response, so the shared view model holds no stale voucher.
        sharedViewModel.voucherResponse = null

        // Recomputed after clearing, so prices fall back to the subscription's own.
        updateSummary(resources)
        _uiState.update { it.copy(voucherState = DialogType.None, voucher = TextFieldValue("")) }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        _uiState.update { it.copy(isRefreshing = isRefreshing) }
    }

    override fun onCleared() {
        AppLogger.logInfo(LOG_TAG, "onCleared()")
        super.onCleared()
    }

    /**
     * One summary line: label, price and count as updateSummary fills them.
     */
    data class SummaryItem(val name: String, val price: Double, val count: Int)

    companion object {
        private const val LOG_TAG = "PurchasePaymentViewModel"
        private const val HELMET_PRICE = 0.0
    }

    /** The payment state as the voucher field's handlers name it (ClickDispatcher). */
    typealias AddressFormState = UiState

    /** The writable payment state, as the voucher field's handlers read and swap it. */
    val state: MutableStateFlow<UiState> get() = _uiState

    /** Builds the payment step's view model for a fragment of the purchase flow (PurchaseBaseFragment's). */
    class Factory(private val fragment: PurchaseBaseFragment) : ViewModelProvider.Factory {
        /**
         * Resources and the shared view model are read from the fragment when the view model is
         * created.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PurchasePaymentViewModel(fragment.resources, fragment.sharedViewModel) as T
        }
    }
}
