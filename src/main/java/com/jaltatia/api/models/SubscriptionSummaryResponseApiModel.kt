/*
 * Wraps a customer's subscription summaries in one list field.
 */
package com.jaltatia.api.models

data class SubscriptionSummaryResponseApiModel(
        val customerSubscriptionSummaries: List<SubscriptionSummaryApiModel>
)
