/*
 * Holds a product's current subscription: length, elapsed and remaining days, optional plan end
 * date, and renewal, pending-activation and employee flags.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.SubscriptionLength
import java.time.LocalDate

data class CurrentSubscriptionApiModel(
    val productId: Int,
    val length: SubscriptionLength,
    val daysSinceActivation: Int,
    val daysSubscriptionRemaining: Int,
    val lastDayCurrentPlan: LocalDate?,
    val isAutomaticRenewal: Boolean,
    val isWaitingForActivate: Boolean,
    val isEmployee: Boolean
)
