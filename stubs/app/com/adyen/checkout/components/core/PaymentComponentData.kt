// Stand-in for Adyen components-core's PaymentComponentData: what a payment component hands over for /payments.
package com.adyen.checkout.components.core

import com.adyen.checkout.components.core.paymentmethod.PaymentMethodDetails
import com.adyen.checkout.core.internal.data.model.ModelObject

data class PaymentComponentData<PaymentMethodDetailsT : PaymentMethodDetails>(
    var paymentMethod: PaymentMethodDetailsT? = null,
    var order: OrderRequest? = null,
    var amount: Amount? = null,
) : ModelObject()
