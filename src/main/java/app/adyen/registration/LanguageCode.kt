package app.adyen.registration

/**
 * GraphQL enum AdyenLanguageCodeEnum: the language the payment methods are named in. Callers match [code]
 * against the device language.
 */
enum class LanguageCode(val rawValue: String) {
    en("en"),
    es("es"),
    fr("fr"),
    nl("nl"),
    no("no"),
    se("se"),
    UNKNOWN__("UNKNOWN__");

    val code: String
        get() = rawValue

    companion object {
        fun safeValueOf(rawValue: String): LanguageCode = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
