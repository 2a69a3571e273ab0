/*
 * Maps subscription length labels to enum values. fromString matches on the stored label and falls
 * back to Unknown, so null, empty or unrecognised input always gives Unknown rather than null.
 */
package com.jaltatia.api.models.enums

import com.google.gson.annotations.SerializedName

enum class SubscriptionLength(private val value: String?) {
    @SerializedName("")
    Unknown(null),

    @SerializedName("Short Term")
    ShortTerm("Short Term"),

    @SerializedName("Long Term")
    LongTerm("Long Term")
    ;

    companion object {
        fun fromString(string: String?): SubscriptionLength {
            return entries.firstOrNull { it.value == string } ?: Unknown
        }
    }
}
