package app.adyen.registration

/**
 * Holds one voucher code with no Optional wrapper, so it is always required.
 */
data class AdyenRegistrationVoucherInput(

    /**
     * The voucher code.
     */
    val voucherCode: String
)
