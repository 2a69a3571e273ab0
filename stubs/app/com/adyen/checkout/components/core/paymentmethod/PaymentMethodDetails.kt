// Stand-in for Adyen components-core's PaymentMethodDetails: the payment method part of a /payments request.
package com.adyen.checkout.components.core.paymentmethod

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

/**
 * Reading details back from JSON throws in this stub, whereas Adyen's serializer builds the
 * subclass that the type field names.
 */
abstract class PaymentMethodDetails : ModelObject() {
    abstract var type: String?

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentMethodDetails> = object : Serializer<PaymentMethodDetails> {
            override fun serialize(modelObject: PaymentMethodDetails): JSONObject {
                val json = JSONObject().putOpt("type", modelObject.type)
                when (modelObject) {
                    is IssuerListPaymentMethod -> json.putOpt("issuer", modelObject.issuer)
                    is SepaPaymentMethod -> json.putOpt("ownerName", modelObject.ownerName).putOpt("iban", modelObject.iban)
                    is UPIPaymentMethod -> json.putOpt("virtualPaymentAddress", modelObject.virtualPaymentAddress)
                }
                return json
            }

            override fun deserialize(jsonObject: JSONObject): PaymentMethodDetails =
                throw UnsupportedOperationException("Payment method details are only sent, never read")
        }
    }
}
