// Stand-in for Adyen components-core's PaymentComponentState: a component's data and whether it may be submitted.
package com.adyen.checkout.components.core

import com.adyen.checkout.components.core.paymentmethod.PaymentMethodDetails

interface PaymentComponentState<PaymentMethodDetailsT : PaymentMethodDetails> {
    val data: PaymentComponentData<PaymentMethodDetailsT>
    val isInputValid: Boolean
    val isReady: Boolean
    val isValid: Boolean
        get() = isInputValid && isReady
}
