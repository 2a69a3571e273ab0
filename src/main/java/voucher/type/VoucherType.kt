package voucher.type

/**
 * GraphQL enum of CheckCustomerVoucherCode.voucherType.
 * A value the app does not know is read as UNKNOWN__.
 */
enum class VoucherType(val rawValue: String) {
    COMPANY("COMPANY"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): VoucherType = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
