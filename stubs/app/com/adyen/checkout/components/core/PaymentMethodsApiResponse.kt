// Stand-in for Adyen components-core's PaymentMethodsApiResponse: the /paymentMethods answer, read from its JSON.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONArray
import org.json.JSONObject

data class PaymentMethodsApiResponse(
    var storedPaymentMethods: List<StoredPaymentMethod>? = null,
    var paymentMethods: List<PaymentMethod>? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentMethodsApiResponse> = object : Serializer<PaymentMethodsApiResponse> {
            override fun serialize(modelObject: PaymentMethodsApiResponse): JSONObject {
                val json = JSONObject()
                modelObject.storedPaymentMethods?.let { stored ->
                    json.put("storedPaymentMethods", JSONArray(stored.map {
                        // Only type, id and name are kept here; Adyen's StoredPaymentMethod also
                        // carries brand, last four digits and expiry.
                        JSONObject().putOpt("type", it.type).putOpt("id", it.id).putOpt("name", it.name)
                    }))
                }
                modelObject.paymentMethods?.let { methods ->
                    json.put("paymentMethods", JSONArray(methods.map {
                        // Only type, name and brands are kept here; Adyen's PaymentMethod also
                        // carries issuers, configuration and more.
                        JSONObject().putOpt("type", it.type).putOpt("name", it.name)
                            .putOpt("brands", it.brands?.let { brands -> JSONArray(brands) })
                    }))
                }
                return json
            }

            override fun deserialize(jsonObject: JSONObject): PaymentMethodsApiResponse {
                val stored = jsonObject.optJSONArray("storedPaymentMethods")?.let { array ->
                    List(array.length()) { i ->
                        val item = array.getJSONObject(i)
                        StoredPaymentMethod(item.optString("type", null), item.optString("id", null), item.optString("name", null))
                    }
                }
                val methods = jsonObject.optJSONArray("paymentMethods")?.let { array ->
                    List(array.length()) { i ->
                        val item = array.getJSONObject(i)
                        val brands = item.optJSONArray("brands")?.let { b -> List(b.length()) { j -> b.getString(j) } }
                        PaymentMethod(item.optString("type", null), item.optString("name", null), brands)
                    }
                }
                return PaymentMethodsApiResponse(stored, methods)
            }
        }
    }
}
