/*
 * Payment methods keyed by server string; fromString returns None for a null or unrecognized
 * value.
 */
package com.jaltatia.api.models.enums

enum class PaymentType(val value: String?) {
    None(null), BankCard("BANK_CARD"), DirectDebit("DIRECT_DEBIT");

    companion object {
        fun fromString(string: String?) = values().find { it.value == string } ?: None
    }
}
