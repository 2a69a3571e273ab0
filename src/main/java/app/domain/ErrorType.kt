package app.domain

/**
 * Category of a failed request. PaymentDetailsScreen tells the categories apart by ordinal
 * (1 = Generic, 3 = Payment), so the order is kept.
 */
enum class ErrorType {
    Credentials, Generic, Loading, Payment, Cancelled,

    /** The plan may not be bought (403). */
    Forbidden,

    /** The customer already exists (409). */
    Conflict,
}
