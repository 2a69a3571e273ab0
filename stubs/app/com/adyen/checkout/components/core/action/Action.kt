// Stand-in for Adyen components-core's Action: a further step (redirect, SDK app, 3DS) a /payments answer asks for.
// This build has no component that performs one; the action is kept as it came.
package com.adyen.checkout.components.core.action

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

open class Action(
    var type: String? = null,
    var paymentData: String? = null,
    var paymentMethodType: String? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<Action> = object : Serializer<Action> {
            override fun serialize(modelObject: Action): JSONObject = JSONObject()
                .putOpt("type", modelObject.type)
                .putOpt("paymentData", modelObject.paymentData)
                .putOpt("paymentMethodType", modelObject.paymentMethodType)

            override fun deserialize(jsonObject: JSONObject): Action = Action(
                jsonObject.optString("type", null),
                jsonObject.optString("paymentData", null),
                jsonObject.optString("paymentMethodType", null),
            )
        }
    }
}
