/*
 * Holds one subscription's pricing, with grand total, base rate, tax amount and tax percentage,
 * plus its length and length detail text.
 */
package com.jaltatia.api.models

data class SubscriptionApiModel(
        val id: Int,
        val grandTotalAmount: Double,
        val rateAmount: Double,
        val taxAmount: Double,
        val taxPercentage: Double,
        val lengthDetail: String,
        val length: String
)
