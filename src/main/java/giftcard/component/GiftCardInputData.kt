/*
 * Mutable card number and PIN, both var, so one instance is updated in place rather than copied.
 */
package giftcard.component

data class GiftCardInputData(
    var cardNumber: String = "",
    var pin: String = "",
)
