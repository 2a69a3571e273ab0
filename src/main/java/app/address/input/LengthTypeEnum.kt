package app.address.input

/**
 * GraphQL enum LengthTypeEnum: short-term (ST) or long-term (LT) subscription.
 * A value the app does not know is read as UNKNOWN__.
 */
enum class LengthTypeEnum(val rawValue: String) {
    ST("ST"),
    LT("LT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): LengthTypeEnum = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
