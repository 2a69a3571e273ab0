/*
 * Reads only the section type from a dynamic-content object. The whole object is kept as raw JSON
 * text.
 */
package com.jaltatia.api.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaltatia.api.models.CheckDeviceApiModel
import com.jaltatia.api.models.enums.CheckDeviceDynamicContentType
import java.lang.reflect.Type

object CheckDeviceDynamicContentApiModelDeserializer: JsonDeserializer<CheckDeviceApiModel.DynamicContent?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CheckDeviceApiModel.DynamicContent {
        val jsonObject = json.asJsonObject

        // A new plain Gson is created on every call. It has none of the custom adapters, so
        // sectionType uses Gson's default enum mapping.
        val gson = Gson()
        // A missing sectionType key passes null to fromJson, which returns null. An unrecognized
        // enum name also gives null under Gson's default enum handling.
        val type = gson.fromJson(jsonObject.get(SECTION_TYPE_KEY), CheckDeviceDynamicContentType::class.java)

        // raw is the text of the complete object, including sectionType, so every other field is
        // kept unparsed.
        return CheckDeviceApiModel.DynamicContent(
            sectionType = type,
            raw = json.toString(),
        )
    }

    private const val SECTION_TYPE_KEY = "sectionType"
}
