/*
 * Builds the customer's current subscription from a JSON object. The product id and length are
 * read directly. The day counters and flags use optional lookups, so missing ones do not stop
 * parsing. The last day of the plan is parsed as an ISO date and is null whenever parsing fails.
 */
package com.jaltatia.api.deserializers

import app.util.getInt
import app.util.getString
import app.util.optBoolean
import app.util.optInt
import app.util.optString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.CurrentSubscriptionApiModel
import com.jaltatia.api.models.enums.SubscriptionLength
import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object SubscriptionApiModelDeserializer: JsonDeserializer<CurrentSubscriptionApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CurrentSubscriptionApiModel {
        val jsonObject = json.asJsonObject
        // The object is named after SubscriptionApiModel, but it builds a
        // CurrentSubscriptionApiModel.
        return CurrentSubscriptionApiModel(
            productId = jsonObject.getInt(PRODUCT_ID_KEY),
            length = SubscriptionLength.fromString(jsonObject.getString(LENGTH_KEY)),
            daysSinceActivation = jsonObject.optInt(DAYS_SINCE_ACTIVATION_KEY),
            daysSubscriptionRemaining = jsonObject.optInt(DAYS_SUBSCRIPTION_REMAINING_KEY),
            lastDayCurrentPlan = jsonObject.optString(LAST_DAY_CURRENT_PLAN_KEY).let {
                try {
                    // ISO_DATE accepts an optional offset after the date, and LocalDate.from keeps
                    // only the date part.
                    LocalDate.from(DateTimeFormatter.ISO_DATE.parse(it))
                } catch (e: Exception) {
                    null
                }
            },
            isAutomaticRenewal = jsonObject.optBoolean(IS_AUTOMATIC_RENEWAL_KEY),
            isWaitingForActivate = jsonObject.optBoolean(IS_WAITING_FOR_ACTIVATE_KEY),
            isEmployee = jsonObject.optBoolean(IS_EMPLOYEE_KEY),
        )
    }

    private const val PRODUCT_ID_KEY = "productId"
    private const val LENGTH_KEY = "length"
    private const val DAYS_SINCE_ACTIVATION_KEY = "daysSinceActivation"
    private const val DAYS_SUBSCRIPTION_REMAINING_KEY = "daysSubscriptionRemaining"
    private const val LAST_DAY_CURRENT_PLAN_KEY = "lastDayCurrentPlan"
    private const val IS_AUTOMATIC_RENEWAL_KEY = "isAutomaticRenewal"
    /**
     * The key and the model field share the name isWaitingForActivate; in the access-mode JSON, a
     * similar flag is called isWaitingForAccessMode.
     */
    private const val IS_WAITING_FOR_ACTIVATE_KEY = "isWaitingForActivate"
    private const val IS_EMPLOYEE_KEY = "isEmployee"
}
