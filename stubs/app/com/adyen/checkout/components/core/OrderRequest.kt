// Stand-in for Adyen components-core's OrderRequest: the partial-payment order a payment belongs to.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject

data class OrderRequest(
    val pspReference: String,
    val orderData: String,
) : ModelObject()
