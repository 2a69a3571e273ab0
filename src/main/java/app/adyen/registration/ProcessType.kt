package app.adyen.registration

/**
 * GraphQL enum AdyenBankActionEnum: what a payment pays for (a registration or a short-term pass, paid or free).
 * A value the app does not know is read as UNKNOWN__.
 */
enum class ProcessType(val rawValue: String) {
    register("register"),
    register_free("register_free"),
    shortterm("shortterm"),
    shortterm_free("shortterm_free"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): ProcessType = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
