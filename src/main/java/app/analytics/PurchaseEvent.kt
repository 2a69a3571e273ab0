package app.analytics

/**
 * Steps of a purchase, logged as the "value" of smartbike_purchase.
 */
enum class PurchaseEvent {
    StartPurchase, SendCustomerDetails, ApplyVoucher, RemoveVoucher, EndPurchaseSuccess,
    EndPurchaseError;

    val value: String get() = snakeName()
}
