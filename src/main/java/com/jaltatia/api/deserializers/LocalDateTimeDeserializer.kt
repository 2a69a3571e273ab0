/*
 * Converts a JSON string in ISO date-time form to a LocalDateTime, giving null when the text does
 * not parse.
 */
package com.jaltatia.api.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object LocalDateTimeDeserializer: JsonDeserializer<LocalDateTime?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime? {
        // asString is outside the try, so an object or array element throws instead of giving
        // null.
        val dateString: String = json.asString
        return try {
            // LocalDateTime.from drops any offset or zone that the ISO_DATE_TIME pattern accepted.
            LocalDateTime.from(DateTimeFormatter.ISO_DATE_TIME.parse(dateString))
        } catch (e: Exception) {
            null
        }
    }
}
