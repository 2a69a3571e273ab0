package voucher.type

/**
 * GraphQL enum of CheckCustomerVoucherCode.matchingType.
 * A value the app does not know is read as UNKNOWN__.
 */
enum class MatchingType(val rawValue: String) {
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): MatchingType = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
