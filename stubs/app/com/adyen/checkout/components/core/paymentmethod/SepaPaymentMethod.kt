// Stand-in for Adyen components-core's SepaPaymentMethod: a SEPA direct debit with its account holder and IBAN.
package com.adyen.checkout.components.core.paymentmethod

class SepaPaymentMethod(
    override var type: String? = "sepadirectdebit",
    var checkoutAttemptId: String? = null,
    var ownerName: String? = null,
    var iban: String? = null,
) : PaymentMethodDetails()
