package app.graphql.inputs

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.adyen.registration.AdyenRegistrationPairCustomerAndProducts

/**
 * An adapter for serializing the [AdyenRegistrationPairCustomerAndProducts] input type.
 */
object CreateOrderInputAdapter : Adapter<AdyenRegistrationPairCustomerAndProducts> {

    /**
     * Serializes an [AdyenRegistrationPairCustomerAndProducts] object into a JSON writer.
     *
     * @param writer The JSON writer to write to.
     * @param customScalarAdapters The adapters for custom scalar types.
     * @param value The object to serialize.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdyenRegistrationPairCustomerAndProducts
    ) {
        val accountId = value.accountId
        writer.name("accountId")
        // The accountId key is always written; only its value goes through the optional int
        // adapter.
        IntAdapter.present().toJson(writer, customScalarAdapters, accountId)
        writer.name("products")
        // Each product is serialized by SubscriptionInputAdapter, in list order.
        SubscriptionInputAdapter.obj().list().toJson(writer, customScalarAdapters, listOf(value.products))
    }

    /**
     * Deserializes an [AdyenRegistrationPairCustomerAndProducts] object from a JSON reader.
     *
     * This method is not supported as it's only intended for serialization.
     *
     * @throws IllegalStateException Always, as reading is not supported.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenRegistrationPairCustomerAndProducts {
        // This type is only sent in requests, so reading it always throws.
        throw IllegalStateException("Input type used in output position")
    }
}
