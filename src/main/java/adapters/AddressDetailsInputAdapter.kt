/*
 * Serializes the address input object for a GraphQL request, field by field. It only writes:
 * reading this type from a response is refused.
 */
package adapters

import app.address.input.AddressDetailsInputModel
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

/**
 * Writes the AddressDetailsInputModel input object. Only present fields are written, so an absent
 * one is left out rather than sent as null.
 */
object AddressDetailsInputAdapter : Adapter<AddressDetailsInputModel> {
    /**
     * Every call throws, because this type is only ever sent and never parsed from a response.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddressDetailsInputModel =
        throw IllegalStateException("Input type used in output position")

    /**
     * Writes name and value pairs only, with no beginObject or endObject, so the caller must
     * already have opened the surrounding JSON object. Fields go out in this fixed order. For
     * example, with address Present("Main St") and every other field Absent, the output is just
     * "address":"Main St".
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddressDetailsInputModel) {
        // The is-check smart-casts the field to Optional.Present, which the adapter from present()
        // takes. An Absent field skips both the name and the value.
        if (value.address is Optional.Present) {
            writer.name("address")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.address)
        }
        if (value.city is Optional.Present) {
            writer.name("city")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.city)
        }
        if (value.countryId is Optional.Present) {
            writer.name("countryId")
            // countryId is the only field written as a number; every other field goes through
            // StringAdapter.
            IntAdapter.present().toJson(writer, customScalarAdapters, value.countryId)
        }
        if (value.door is Optional.Present) {
            writer.name("door")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.door)
        }
        if (value.extraAddress is Optional.Present) {
            writer.name("extraAddress")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.extraAddress)
        }
        if (value.floor is Optional.Present) {
            writer.name("floor")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.floor)
        }
        if (value.mailbox is Optional.Present) {
            writer.name("mailbox")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.mailbox)
        }
        if (value.number is Optional.Present) {
            writer.name("number")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.number)
        }
        if (value.postalCode is Optional.Present) {
            writer.name("postalCode")
            StringAdapter.present().toJson(writer, customScalarAdapters, value.postalCode)
        }
    }
}
