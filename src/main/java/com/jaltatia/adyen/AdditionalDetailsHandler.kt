package com.jaltatia.adyen

import android.os.Build
import com.adyen.checkout.components.core.ActionComponentData
import app.domain.ErrorCode
import kotlinx.coroutines.CoroutineScope

// Handles the drop-in additional details step, either for a purchase or for a payment method update.
class AdditionalDetailsHandler(
    private val service: AdyenDropInService,
    private val actionData: ActionComponentData,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // API 33 added the class-typed getParcelable overload. Older levels only have the
        // deprecated one, so the bundle is read through whichever the device supports.
        val additionalData = service.additionalDataBundle?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(
                    "ADDITIONAL_DATA_BUNDLE_KEY",
                    AdyenDropInServiceAdditionalData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<AdyenDropInServiceAdditionalData>("ADDITIONAL_DATA_BUNDLE_KEY")
            }
        }

        // Failures are sent as a result, not thrown, so the drop-in always gets exactly one
        // response before return.
        if (additionalData == null) {
            service.sendResult(
                AdyenDropInService.errorResponse(
                    "onAdditionalDetails: additional data is null",
                    ErrorCode.AdyenAdditionalDataIsNull,
                    false,
                )
            )
            return
        }
        // An update needs only the action data; purchaseData is checked only for purchases.
        val result = if (!additionalData.isPaymentMethodUpdate) {
            val purchaseData = additionalData.purchaseData
            if (purchaseData == null) {
                service.sendResult(
                    AdyenDropInService.errorResponse(
                        "onAdditionalDetails: purchase data is null",
                        ErrorCode.AdyenPurchaseDataIsNull,
                        false,
                    )
                )
                return
            }
            service.submitPaymentDetails(actionData, purchaseData)
        } else {
            service.requestPaymentDetails(actionData)
        }
        service.sendResult(result)
    }
}
