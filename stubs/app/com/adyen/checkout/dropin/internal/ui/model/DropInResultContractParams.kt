// Stand-in for Adyen drop-in's DropInResultContractParams: what DropIn.startPayment launches the drop-in with.
package com.adyen.checkout.dropin.internal.ui.model

import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.DropInService

data class DropInResultContractParams(
    val dropInConfiguration: DropInConfiguration,
    val paymentMethodsApiResponse: PaymentMethodsApiResponse,
    val serviceClass: Class<out DropInService>,
)
