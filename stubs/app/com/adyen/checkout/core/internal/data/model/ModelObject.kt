// Stand-in for Adyen checkout-core's ModelObject: a model that a Serializer turns into and reads from JSON.
package com.adyen.checkout.core.internal.data.model

import org.json.JSONObject

abstract class ModelObject {

    interface Serializer<T : ModelObject> {
        fun serialize(modelObject: T): JSONObject

        fun deserialize(jsonObject: JSONObject): T
    }
}
