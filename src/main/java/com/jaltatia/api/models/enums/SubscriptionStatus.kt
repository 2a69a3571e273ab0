/*
 * Three subscription states, with no payload or parsing helpers attached.
 */
package com.jaltatia.api.models.enums

enum class SubscriptionStatus {
    NoSubscription,
    Pending,
    Active
}
