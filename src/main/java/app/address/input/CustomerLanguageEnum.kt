package app.address.input

/**
 * GraphQL enum CustomerLanguageEnum: the customer's communication language.
 * A value the app does not know is read as UNKNOWN__.
 */
enum class CustomerLanguageEnum(val rawValue: String) {
    en("en"),
    es("es"),
    fr("fr"),
    nl("nl"),
    no("no"),
    se("se"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): CustomerLanguageEnum = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
