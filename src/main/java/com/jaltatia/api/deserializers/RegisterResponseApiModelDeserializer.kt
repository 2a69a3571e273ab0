/*
 * Builds the device-registration response, which holds only the allowNotifications flag.
 */
package com.jaltatia.api.deserializers

import app.util.optBoolean
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.RegisterResponseApiModel
import java.lang.reflect.Type

object RegisterResponseApiModelDeserializer: JsonDeserializer<RegisterResponseApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RegisterResponseApiModel {
        return RegisterResponseApiModel(
            allowNotifications = json.asJsonObject.optBoolean(ALLOW_NOTIFICATIONS_KEY),
        )
    }

    private const val ALLOW_NOTIFICATIONS_KEY = "allowNotifications"
}
