package app.adyen.registration

import app.optional.Optional

/**
 * Only subscription is a plain required value. accessMode, isReratedSubscription, pin and
 * reratedSubscriptionAmount have no default, so callers must pass them explicitly, even as
 * Optional.None.
 */
data class AdyenRegistrationProductsInputModel(

    val accessMode: Optional<Int>,

    val companyAccount: Optional<Int> = Optional.None,

    /**
     * flag to determine if this is a reratedSubscription.
     */
    val isReratedSubscription: Optional<Boolean>,

    /**
     * The PIN number.
     */
    val pin: Optional<String>,

    /**
     * The Printed Number.
     */
    val printedNumber: Optional<String> = Optional.None,

    /**
     * The amount for rerated subscription.
     */
    val reratedSubscriptionAmount: Optional<Double>,

    /**
     * The RFID number
     */
    val rfidNumber: Optional<String> = Optional.None,

    /**
     * Indiactes whether or not welcome pack to be sent
     */
    val sendWelcomePack: Optional<Boolean> = Optional.None,

    val subscription: Int
)
