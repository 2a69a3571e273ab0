/*
 * Builds an access-mode model from a JSON object with Gson. The id, name and type are read
 * directly. The list of allowed subscription lengths falls back to empty whenever it cannot be
 * read.
 */
package com.jaltatia.api.deserializers

import app.util.getInt
import app.util.getString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.AccessModeApiModel
import com.jaltatia.api.models.enums.AccessModeName
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength
import java.lang.reflect.Type

object AccessModeApiModelDeserializer: JsonDeserializer<AccessModeApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AccessModeApiModel {
        val jsonObject = json.asJsonObject

        // Any failure gives an empty list. This covers a missing key (a null from get), a JSON
        // null, a non-array value, or any element that fails conversion. One bad element therefore
        // discards the whole list.
        val allowedSubscriptionLengths = try {
            jsonObject.get(ALLOWED_SUBSCRIPTION_LENGTHS_KEY).asJsonArray.map { SubscriptionLength.fromString(it.asString) }
        } catch (e: Exception) {
            emptyList()
        }

        // The id, name and type lookups are not inside a try, so any exception they throw ends the
        // whole deserialization.
        return AccessModeApiModel(
            id = jsonObject.getInt(ID_KEY),
            name = AccessModeName.fromString(jsonObject.getString(NAME_KEY)),
            type = AccessModeType.fromString(jsonObject.getString(TYPE_KEY)),
            allowedSubscriptionLengths = allowedSubscriptionLengths
        )
    }

    private const val ID_KEY = "id"
    private const val NAME_KEY = "name"
    private const val TYPE_KEY = "type"
    private const val ALLOWED_SUBSCRIPTION_LENGTHS_KEY = "allowedSubscriptionLengths"
}
