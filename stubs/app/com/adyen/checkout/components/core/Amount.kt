// Stand-in for Adyen components-core's Amount: a currency and a value in minor units.
package com.adyen.checkout.components.core

import android.os.Parcelable
import com.adyen.checkout.core.internal.data.model.ModelObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class Amount(
    var currency: String? = null,
    var value: Long = 0,
) : ModelObject(), Parcelable
