/*
 * Maps invoice status strings to label resources; fromString returns Unknown for null or unmatched
 * text, so every status gets a label.
 */
package com.jaltatia.api.models.enums

import androidx.annotation.StringRes
import com.jaltatia.R

enum class InvoiceStatus(val value: String?, @StringRes val resId: Int) {
    Unknown(null, R.string.unknown),
    Paid("PAID", R.string.paid),
    Pending("PENDING", R.string.pending),
    Active("ACTIVE", R.string.active),
    InProcess("IN_PROCESS", R.string.in_process),
    /**
     * This wire value contains a space, unlike the underscore in IN_PROCESS, so it must be matched
     * exactly.
     */
    NotPaid("NOT PAID", R.string.not_paid);

    companion object {
        fun fromString(string: String?) = values().find { it.value == string } ?: Unknown
    }
}
