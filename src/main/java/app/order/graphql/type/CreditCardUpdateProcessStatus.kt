package app.order.graphql.type

/**
 * GraphQL enum of CheckCreditCardUpdateProcessByOrderId.status.
 * A value the app does not know is read as UNKNOWN__.
 */
enum class CreditCardUpdateProcessStatus(val rawValue: String) {
    PendingCreation("PendingCreation"),
    Paid("Paid"),
    NotPaid("NotPaid"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): CreditCardUpdateProcessStatus = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
