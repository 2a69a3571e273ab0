/*
 * Builds a customer address in which every field is optional.
 */
package com.jaltatia.api.deserializers

import app.util.getIntOrNull
import app.util.getStringOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.CustomerAddressApiModel
import java.lang.reflect.Type

object CustomerAddressApiModelDeserializer: JsonDeserializer<CustomerAddressApiModel?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomerAddressApiModel {
        val jsonObject = json.asJsonObject
        // All six fields use OrNull getters, so a partial or empty JSON object still gives an
        // address, with null for each missing field.
        return CustomerAddressApiModel(
            address = jsonObject.getStringOrNull(ADDRESS_KEY),
            mailbox = jsonObject.getStringOrNull(MAILBOX_KEY),
            postalCode = jsonObject.getStringOrNull(POSTAL_CODE_KEY),
            city = jsonObject.getStringOrNull(CITY_KEY),
            countryId = jsonObject.getIntOrNull(COUNTRY_KEY),
            number = jsonObject.getStringOrNull(NUMBER_KEY),
        )
    }

    private const val ADDRESS_KEY = "address"
    private const val MAILBOX_KEY = "mailbox"
    private const val POSTAL_CODE_KEY = "postalCode"
    private const val CITY_KEY = "city"
    /**
     * The JSON key is "country", but it is read as an integer and stored as countryId, not as a
     * country name.
     */
    private const val COUNTRY_KEY = "country"
    /**
     * The number comes from the "numberStr" key and is kept as a string.
     */
    private const val NUMBER_KEY = "numberStr"
}
