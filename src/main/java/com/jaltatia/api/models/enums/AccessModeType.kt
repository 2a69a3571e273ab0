/*
 * Access mode kinds keyed by their server strings; fromString maps null or unmatched text to
 * Unknown.
 */
package com.jaltatia.api.models.enums

enum class AccessModeType(val value: String?) {
    Unknown(null), CcRfid("CCRFID"), NonCcRfid("NonCCRFID"), KeyCode("KeyCode"), App("APP");

    companion object {
        fun fromString(string: String?) = values().find { it.value == string } ?: Unknown
    }
}
