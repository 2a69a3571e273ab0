package app.order.graphql.type

/**
 * GraphQL enum of CheckRegistrationProcessesByOrderId.status.
 * A value the app does not know is read as UNKNOWN__.
 */
enum class ProcessStatus(val rawValue: String) {
    END("END"),
    IN_PROGRESS("IN_PROGRESS"),
    ERROR_PAYMENT("ERROR_PAYMENT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): ProcessStatus = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
