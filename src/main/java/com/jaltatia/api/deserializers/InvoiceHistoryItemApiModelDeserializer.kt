/*
 * Builds one invoice history entry. The isRide flag controls whether the nested ride description
 * is parsed. The context passes that nested object back to Gson, so any adapter registered for
 * InvoiceRideApiModel is used. The amount, type and status are read directly. The date is parsed
 * leniently and becomes null on failure.
 */
package com.jaltatia.api.deserializers

import app.util.getIntOrNull
import app.util.getString
import app.util.optBoolean
import app.util.optString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.InvoiceHistoryItemApiModel
import com.jaltatia.api.models.InvoiceRideApiModel
import com.jaltatia.api.models.enums.InvoiceStatus
import com.jaltatia.api.models.enums.InvoiceType
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object InvoiceHistoryItemApiModelDeserializer: JsonDeserializer<InvoiceHistoryItemApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): InvoiceHistoryItemApiModel {
        val jsonObject = json.asJsonObject

        // This is read before anything else because it decides whether rideDescription is parsed
        // at all.
        val isRide = jsonObject.optBoolean(IS_RIDE_KEY)
        val rideDescription = if (isRide) {
            // This uses the context instead of a new Gson, so registered adapters apply. When
            // isRide is false, any rideDescription in the JSON is ignored and ride is null.
            context.deserialize<InvoiceRideApiModel>(
                jsonObject.get(RIDE_DESCRIPTION_KEY),
                InvoiceRideApiModel::class.java,
            )
        } else {
            null
        }

        return InvoiceHistoryItemApiModel(
            id = jsonObject.getIntOrNull(ID_KEY),
            amount = jsonObject.get(AMOUNT_KEY).asDouble,
            date = jsonObject.optString(DATE_KEY).let {
                // ISO_DATE_TIME accepts an offset and a zone ID, but LocalDateTime.from keeps only
                // the local date and time and drops them.
                try {
                    LocalDateTime.from(DateTimeFormatter.ISO_DATE_TIME.parse(it))
                } catch (e: Exception) {
                    null
                }
            },
            type = InvoiceType.fromString(jsonObject.getString(TYPE_KEY)),
            status = InvoiceStatus.fromString(jsonObject.getString(STATUS_KEY)),
            isRide = isRide,
            ride = rideDescription,
        )
    }

    private const val ID_KEY = "id"
    private const val AMOUNT_KEY = "amount"
    private const val DATE_KEY = "date"
    private const val TYPE_KEY = "type"
    private const val STATUS_KEY = "status"
    private const val IS_RIDE_KEY = "isRide"
    private const val RIDE_DESCRIPTION_KEY = "rideDescription"
}
