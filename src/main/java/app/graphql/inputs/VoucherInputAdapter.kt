package app.graphql.inputs

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.adyen.registration.AdyenRegistrationVoucherInput

/**
 * An adapter for serializing the [AdyenRegistrationVoucherInput] input type.
 */
object VoucherInputAdapter : Adapter<AdyenRegistrationVoucherInput> {

    /**
     * Serializes an [AdyenRegistrationVoucherInput] object into a JSON writer.
     *
     * @param writer The JSON writer to write to.
     * @param customScalarAdapters The adapters for custom scalar types.
     * @param value The object to serialize.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdyenRegistrationVoucherInput
    ) {
        // voucherCode is required, so the key is always written and its value uses the plain,
        // non-optional string adapter.
        writer.name("voucherCode")

        StringAdapter.toJson(writer, customScalarAdapters, value.voucherCode)
    }

    /**
     * Deserializes an [AdyenRegistrationVoucherInput] object from a JSON reader.
     *
     * This method is not supported as it's only intended for serialization.
     *
     * @param reader The JSON reader to read from.
     * @param customScalarAdapters The adapters for custom scalar types.
     * @throws IllegalStateException Always, as reading is not supported.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenRegistrationVoucherInput {
        // This type is only sent in requests, so reading it always throws.
        throw IllegalStateException("Input type used in output position")
    }
}
