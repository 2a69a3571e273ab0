/*
 * Builds the customer's current access mode from a JSON object. The product id, name and type come
 * from plain getters. The RFID number may be absent. The three status flags are read through
 * optional boolean lookups, so a missing flag does not stop parsing.
 */
package com.jaltatia.api.deserializers

import app.util.getInt
import app.util.getString
import app.util.getStringOrNull
import app.util.optBoolean
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.enums.AccessModeName
import com.jaltatia.api.models.enums.AccessModeType
import java.lang.reflect.Type

object CurrentAccessModeApiModelDeserializer: JsonDeserializer<CurrentAccessModeApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CurrentAccessModeApiModel {
        val jsonObject = json.asJsonObject

        // name and type are raw strings turned into enums by their own fromString, so value
        // matching is decided by those enums and not here.
        return CurrentAccessModeApiModel(
            productId = jsonObject.getInt(PRODUCT_ID_KEY),
            name = AccessModeName.fromString(jsonObject.getString(NAME_KEY)),
            type = AccessModeType.fromString(jsonObject.getString(TYPE_KEY)),
            rfidNumber = jsonObject.getStringOrNull(RFID_NUMBER_KEY),
            waitingForAccessMode = jsonObject.optBoolean(WAITING_FOR_ACCESS_MODE_KEY),
            isBlocked = jsonObject.optBoolean(IS_BLOCKED_KEY),
            isEnabledInYourDevice = jsonObject.optBoolean(IS_ENABLED_IN_YOUR_DEVICE_KEY),
        )
    }

    private const val PRODUCT_ID_KEY = "productId"
    private const val NAME_KEY = "name"
    private const val TYPE_KEY = "type"
    private const val RFID_NUMBER_KEY = "rfidNumber"
    /**
     * The JSON key has an "is" prefix that the model field waitingForAccessMode does not have, so
     * renaming either side breaks the link.
     */
    private const val WAITING_FOR_ACCESS_MODE_KEY = "isWaitingForAccessMode"
    private const val IS_BLOCKED_KEY = "isBlocked"
    private const val IS_ENABLED_IN_YOUR_DEVICE_KEY = "isEnabledInYourDevice"
}
