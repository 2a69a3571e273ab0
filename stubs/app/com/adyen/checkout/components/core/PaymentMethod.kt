// Stand-in for Adyen components-core's PaymentMethod: one entry of the /paymentMethods answer.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject

data class PaymentMethod(
    var type: String? = null,
    var name: String? = null,
    var brands: List<String>? = null,
) : ModelObject()
