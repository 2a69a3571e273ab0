// Stand-in for Adyen components-core's OrderResponse: a partial-payment order and what is left to pay on it.
package com.adyen.checkout.components.core

import android.os.Parcelable
import com.adyen.checkout.core.internal.data.model.ModelObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderResponse(
    val pspReference: String,
    val orderData: String,
    val amount: Amount?,
    val remainingAmount: Amount?,
) : ModelObject(), Parcelable
