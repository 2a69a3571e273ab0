package app.purchase

import com.jaltatia.realm.models.SubscriptionDropdown

/** The helmet choice as the payment step names it. */
typealias AccessModeAction = HelmetOption

/** The price of one pass of this subscription, taxes included. */
fun SubscriptionDropdown.unitPrice(): Double = grandTotalAmount

/** A subscription offered for sale has a price that isn't negative; the summary can't be built otherwise. */
fun SubscriptionDropdown.validate() {
    check(grandTotalAmount >= 0.0 && taxAmount >= 0.0) { "Subscription $id has no valid price" }
}

/** Runs the payment step's [block] (the process poll) as one request, marking the purchase as processing meanwhile. */
internal suspend fun PurchasePaymentViewModel.submitPurchase(block: suspend () -> Unit) {
    sharedViewModel.isProcessing = true
    try {
        request { block() }
    } finally {
        sharedViewModel.isProcessing = false
    }
}

/** The payment step's purchase event: whether it renews a subscription, and the voucher it carries. */
fun app.analytics.AnalyticsLogger.logPurchase(
    purchaseEvent: app.analytics.PurchaseEvent,
    isRenewal: Boolean,
    subscriptionId: Int?,
    selectedVoucher: Int?,
    accessModeId: com.jaltatia.api.models.enums.AccessModeName?,
) {
    logEvent("smartbike_purchase", listOfNotNull(
        "value" to purchaseEvent.value,
        "is_renewal" to isRenewal.toString(),
        subscriptionId?.let { "subscription_id" to it.toString() },
        selectedVoucher?.let { "voucher_id" to it.toString() },
        accessModeId?.let { "access_mode" to it.name },
    ))
}

/** The amount the payment step charges: the summary's total. */
val PurchasePaymentViewModel.amount: Double get() = uiState.value.totalAmount ?: 0.0

/** Runs [block] as one of the view model's requests (the refresh indicator shows meanwhile). */
suspend fun <T> app.viewmodel.BaseViewModel.executeRequest(block: suspend () -> T): T = request(block)

/** The payment methods as the drop-in reads them: the JSON the backend answers. */
val adyen.payment.PaymentMethodsQuery.Data.adyenAppPaymentMethodsString: String? get() = AdyenAppPaymentMethodsString
