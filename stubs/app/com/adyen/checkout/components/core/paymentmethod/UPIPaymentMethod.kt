// Stand-in for Adyen components-core's UPIPaymentMethod: a UPI payment with the shopper's virtual payment address.
package com.adyen.checkout.components.core.paymentmethod

class UPIPaymentMethod(
    override var type: String? = "upi_collect",
    var virtualPaymentAddress: String? = null,
) : PaymentMethodDetails()
