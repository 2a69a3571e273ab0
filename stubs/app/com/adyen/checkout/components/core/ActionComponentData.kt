// Stand-in for Adyen components-core's ActionComponentData: the details an action (redirect, SDK app) sends back.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

data class ActionComponentData(
    var paymentData: String? = null,
    var details: JSONObject? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<ActionComponentData> = object : Serializer<ActionComponentData> {
            override fun serialize(modelObject: ActionComponentData): JSONObject =
                JSONObject().putOpt("paymentData", modelObject.paymentData).putOpt("details", modelObject.details)

            override fun deserialize(jsonObject: JSONObject): ActionComponentData =
                ActionComponentData(jsonObject.optString("paymentData", null), jsonObject.optJSONObject("details"))
        }
    }
}
