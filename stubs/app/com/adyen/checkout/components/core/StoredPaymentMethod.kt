// Stand-in for Adyen components-core's StoredPaymentMethod: a payment method the shopper saved earlier.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject

data class StoredPaymentMethod(
    var type: String? = null,
    var id: String? = null,
    var name: String? = null,
) : ModelObject()
