package app.graphql.inputs

import app.adyen.registration.AdyenRegistrationPairCustomerAndProducts
import apollo.Adapters
import apollo.CustomScalarAdapters
import apollo.ScalarAdapter
import json.JsonReader
import json.JsonWriter

/**
 * A scalar adapter for serializing the [AdyenRegistrationPairCustomerAndProducts] input type.
 */
object CreateOrderInputAdapter : ScalarAdapter<AdyenRegistrationPairCustomerAndProducts> {

    /**
     * Serializes an [AdyenRegistrationPairCustomerAndProducts] object into a JSON writer.
     *
     * @param writer The JSON writer to write to.
     * @param customScalarAdapters The adapters for custom scalar types.
     * @param value The object to serialize.
     */
    override fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdyenRegistrationPairCustomerAndProducts
    ) {
        val accountId = value.accountId
        writer.name("accountId")
        // The accountId key is always written; only its value goes through the optional int
        // adapter.
        Adapters.optional(Adapters.intAdapter).write(writer, customScalarAdapters, accountId)
        writer.name("products")
        // Each product is serialized by SubscriptionInputAdapter, in list order.
        Adapters.list(SubscriptionInputAdapter).write(writer, customScalarAdapters, value.products)
    }

    /**
     * Deserializes an [AdyenRegistrationPairCustomerAndProducts] object from a JSON reader.
     *
     * This method is not supported as it's only intended for serialization.
     *
     * @throws IllegalStateException Always, as reading is not supported.
     */
    override fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenRegistrationPairCustomerAndProducts {
        // This type is only sent in requests, so reading it always throws.
        throw IllegalStateException("Input type used in output position")
    }
}
