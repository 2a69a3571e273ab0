/*
 * Pairs a count with a SubscriptionLength, summarising subscriptions of that length.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.SubscriptionLength

data class SubscriptionSummaryApiModel(
        val count: Int,
        val length: SubscriptionLength
)
