package com.jaltatia.api.models.enums

import ma.b_2

/**
 * fromString matches this value, so null maps to Unknown, as does any unrecognised string.
 */
enum class SubscriptionLength(private val value: String?) {
    @b_2("")
    Unknown(null),

    @b_2("Short Term")
    ShortTerm("Short Term"),

    @b_2("Long Term")
    LongTerm("Long Term")
    ;

    companion object {
        fun fromString(string: String?): SubscriptionLength {
            return entries.firstOrNull { it.value == string } ?: Unknown
        }
    }
}
