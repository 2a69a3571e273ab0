package app.analytics

/**
 * The moments the in-app review is offered, logged as the "value" of smartbike_review.
 */
enum class ReviewEvent {
    ReviewAfterReport, ReviewAfterReturnBike, ReviewAfterChangePaymentDetails, ReviewAfterPurchase;

    val value: String get() = snakeName()
}
