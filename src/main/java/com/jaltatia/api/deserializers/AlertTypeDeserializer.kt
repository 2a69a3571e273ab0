/*
 * Turns a JSON string into an AlertType, with all mapping left to AlertType.fromCode.
 */
package com.jaltatia.api.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.enums.AlertType
import java.lang.reflect.Type

/**
 * Deserialize [AlertType] from string
 */
object AlertTypeDeserializer: JsonDeserializer<AlertType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AlertType {
        // asString throws if the element is an object or an array, so only primitive values reach
        // fromCode.
        return AlertType.fromCode(json.asString)
    }
}
