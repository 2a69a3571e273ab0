package com.jaltatia.adyen

import android.os.Build
import com.adyen.checkout.components.core.PaymentComponentState
import app.domain.ErrorCode
import kotlinx.coroutines.CoroutineScope

// Handles the drop-in submit step, either sending a payment or a payment method update.
class SubmitHandler(
    private val service: AdyenDropInService,
    private val component: PaymentComponentState<*>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The bundle is read the same way as in the additional details step, split at API 33.
        val additionalData = service.additionalDataBundle?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable(
                    "ADDITIONAL_DATA_BUNDLE_KEY",
                    AdyenDropInServiceAdditionalData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<AdyenDropInServiceAdditionalData>("ADDITIONAL_DATA_BUNDLE_KEY")
            }
        }

        if (additionalData == null) {
            service.sendResult(
                AdyenDropInService.errorResponse(
                    "onSubmit: additional data is null",
                    ErrorCode.AdyenAdditionalDataIsNull,
                    false,
                )
            )
            return
        }

        // Each branch requires its own payload: purchases need purchaseData and updates need
        // updateData. The other field is never checked.
        val result = if (!additionalData.isPaymentMethodUpdate) {
            val purchaseData = additionalData.purchaseData
            if (purchaseData == null) {
                service.sendResult(
                    AdyenDropInService.errorResponse(
                        "onSubmit: purchase data is null",
                        ErrorCode.AdyenPurchaseDataIsNull,
                        false,
                    )
                )
                return
            }
            // The component data is read only after validation passes, so a rejected call never
            // reads the component.
            val paymentComponentData = component.data
            service.sendPayment(paymentComponentData, purchaseData)
        } else {
            val updateData = additionalData.updateData
            if (updateData == null) {
                service.sendResult(
                    AdyenDropInService.errorResponse(
                        "onSubmit: update data is null",
                        ErrorCode.AdyenUpdateDataIsNull,
                        false,
                    )
                )
                return
            }
            val paymentComponentData = component.data
            service.sendPaymentUpdate(paymentComponentData, updateData)
        }
        // Every path ends in exactly one sendResult: either an error followed by return, or the
        // service's result.
        service.sendResult(result)
    }
}
