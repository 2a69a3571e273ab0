/*
 * Builds customer payment details from a JSON object. The payment type is the only field read with
 * a plain getter. The card, direct-debit, expiry and ACH reference fields may each be absent.
 */
package com.jaltatia.api.deserializers

import app.util.getString
import app.util.getStringOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import com.jaltatia.api.models.enums.PaymentType
import java.lang.reflect.Type

object CustomerPaymentDetailsApiModelDeserializer: JsonDeserializer<CustomerPaymentDetailsApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomerPaymentDetailsApiModel {
        val jsonObject = json.asJsonObject
        return CustomerPaymentDetailsApiModel(
            type = PaymentType.fromString(jsonObject.getString(TYPE_KEY)),
            ccNumber = jsonObject.getStringOrNull(CC_NUMBER_KEY),
            ddNumber = jsonObject.getStringOrNull(DD_NUMBER_KEY),
            expiry = jsonObject.getStringOrNull(EXPIRY_KEY),
            achUniqueRef = jsonObject.getStringOrNull(ACH_UNIQUE_REF_KEY),
        )
    }

    private const val TYPE_KEY = "type"
    private const val CC_NUMBER_KEY = "ccNumber"
    private const val DD_NUMBER_KEY = "ddNumber"
    private const val EXPIRY_KEY = "expiry"
    private const val ACH_UNIQUE_REF_KEY = "achUniqueRef"
}
