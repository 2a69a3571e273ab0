/*
 * Turns server alert codes A01 to A12 into title and description string resources for display;
 * fromCode falls back to Unknown for any other code, so an unexpected code still yields shown text
 * rather than a failure.
 */
package com.jaltatia.api.models.enums

import androidx.annotation.StringRes
import com.jaltatia.R

enum class AlertType(
    val value: String?,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int
) {
    /**
     * Fallback entry whose value is null, so no code string can match it; both texts are the
     * generic unknown label.
     */
    Unknown(null, R.string.unknown, R.string.unknown),
    PendingCardActivation("A01", R.string.card_pending, R.string.card_pending_des),
    NoSubscription("A02", R.string.subscription_expired, R.string.subscription_expired_des),
    /**
     * Reuses the card-pending texts of PendingCardActivation, so both alerts show the same
     * message.
     */
    PendingDuplicatedCardActivation(
        "A03",
        R.string.card_pending,
        R.string.card_pending_des
    ),
    PaymentBlacklist("A04", R.string.payment_blacklist, R.string.payment_blacklist_des),
    CreditCardCloseToExpire(
        "A05",
        R.string.credit_card_close_to_expire,
        R.string.credit_card_close_to_expire_des
    ),
    ExpiredCreditCard("A06", R.string.expired_credit_card, R.string.expired_credit_card_des),
    PendingRequestCardOrBlockedCard(
        "A07",
        R.string.pending_request_card_or_blocked_card,
        R.string.pending_request_card_or_blocked_card_des
    ),
    CustomerIsInRide("A08", R.string.customer_is_in_ride, R.string.customer_is_in_ride_des),
    AppAccessModeWithoutDevice(
        "A09",
        R.string.app_access_mode_without_device,
        R.string.app_access_mode_without_device_des
    ),
    CheckoutServiceDisabled(
        "A10",
        R.string.checkout_service_disabled,
        R.string.checkout_service_disabled_des
    ),
    /**
     * The title is the general account-blocked text, and the description is the card-specific
     * variant.
     */
    CardBlacklisted("A11", R.string.account_blocked, R.string.account_blocked_due_to_card_des),
    TemporaryBlacklisted("A12", R.string.temporarily_blocked, R.string.temporarily_blocked_des);

    companion object {
        /**
         * Linear, case-sensitive lookup, e.g. "A05" yields CreditCardCloseToExpire while "a05" or
         * "A13" yields Unknown; code is non-null, so Unknown is reached only through the fallback.
         */
        fun fromCode(code: String) = values().find { it.value == code } ?: Unknown
    }
}
