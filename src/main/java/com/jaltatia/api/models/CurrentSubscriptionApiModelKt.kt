/*
 * Maps a nullable subscription to its status: null is no subscription, waiting for activation is
 * pending, anything else is active.
 */
@file:JvmName("CurrentSubscriptionApiModelKt")

package com.jaltatia.api.models

import com.jaltatia.api.models.enums.SubscriptionStatus

val CurrentSubscriptionApiModel?.status get() =
    if (this == null) SubscriptionStatus.NoSubscription
    else if (isWaitingForActivate) SubscriptionStatus.Pending
    else SubscriptionStatus.Active
