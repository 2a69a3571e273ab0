package app.adyen.registration

import com.apollographql.apollo3.api.Optional

/**
 * Only subscription is a plain required value. accessMode, isReratedSubscription, pin and
 * reratedSubscriptionAmount have no default, so callers must pass them explicitly, even as
 * Optional.Absent.
 */
data class AdyenRegistrationProductsInputModel(

    val accessMode: Optional<Int>,

    val companyAccount: Optional<Int> = Optional.Absent,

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
    val printedNumber: Optional<String> = Optional.Absent,

    /**
     * The amount for rerated subscription.
     */
    val reratedSubscriptionAmount: Optional<Double>,

    /**
     * The RFID number
     */
    val rfidNumber: Optional<String> = Optional.Absent,

    /**
     * Indiactes whether or not welcome pack to be sent
     */
    val sendWelcomePack: Optional<Boolean> = Optional.Absent,

    val subscription: Int
)
