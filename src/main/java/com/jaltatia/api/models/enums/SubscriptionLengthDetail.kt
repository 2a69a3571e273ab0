/*
 * Pairs each subscription length detail with a raw string and an integer. fromString matches
 * rawValue exactly and returns null when nothing matches.
 */
package com.jaltatia.api.models.enums

enum class SubscriptionLengthDetail(val rawValue: String, val intValue: Int) {
    Day(rawValue = "1", intValue = 1),
    Week(rawValue = "7", intValue = 7),
    Annual(rawValue = "Annual", intValue = 365)
    ;

    companion object {
        fun fromString(value: String?): SubscriptionLengthDetail? {
            return entries.firstOrNull { it.rawValue == value }
        }
    }
}
