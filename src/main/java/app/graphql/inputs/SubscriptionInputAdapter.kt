package app.graphql.inputs

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import app.adyen.registration.AdyenRegistrationProductsInputModel

/**
 * An adapter for serializing the [AdyenRegistrationProductsInputModel] input type.
 */
object SubscriptionInputAdapter : Adapter<AdyenRegistrationProductsInputModel> {

    /**
     * Serializes an [AdyenRegistrationProductsInputModel] object into a JSON writer.
     *
     * Optional fields are only written when present.
     *
     * @param writer The JSON writer to write to.
     * @param customScalarAdapters The adapters for custom scalar types.
     * @param value The object to serialize.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdyenRegistrationProductsInputModel
    ) {
        // Each optional field is written only when Present, so an absent field is left out of the
        // JSON instead of being sent as null. Every name call must be followed by exactly one
        // value write.
        with(value) {
            if (accessMode is Optional.Present) {
                writer.name("accessMode")
                IntAdapter.present()
                    .toJson(writer, customScalarAdapters, accessMode)
            }
            if (companyAccount is Optional.Present) {
                writer.name("companyAccount")
                IntAdapter.present()
                    .toJson(writer, customScalarAdapters, companyAccount)
            }
            if (isReratedSubscription is Optional.Present) {
                writer.name("isReratedSubscription")
                BooleanAdapter.present()
                    .toJson(writer, customScalarAdapters, isReratedSubscription)
            }
            if (pin is Optional.Present) {
                writer.name("pin")
                StringAdapter.present()
                    .toJson(writer, customScalarAdapters, pin)
            }
            if (printedNumber is Optional.Present) {
                writer.name("printedNumber")
                StringAdapter.present()
                    .toJson(writer, customScalarAdapters, printedNumber)
            }
            if (reratedSubscriptionAmount is Optional.Present) {
                writer.name("reratedSubscriptionAmount")
                // The amount is written as a double, unlike the other scalars here, which are
                // written as ints, booleans or strings.
                DoubleAdapter.present()
                    .toJson(writer, customScalarAdapters, reratedSubscriptionAmount)
            }
            if (rfidNumber is Optional.Present) {
                writer.name("rfidNumber")
                StringAdapter.present()
                    .toJson(writer, customScalarAdapters, rfidNumber)
            }
            if (sendWelcomePack is Optional.Present) {
                writer.name("sendWelcomePack")
                BooleanAdapter.present()
                    .toJson(writer, customScalarAdapters, sendWelcomePack)
            }
            // subscription is required: it is written with no presence check, after all of the
            // optional fields.
            writer.name("subscription")
            IntAdapter.toJson(writer, customScalarAdapters, subscription)
        }
    }

    /**
     * Deserializes an [AdyenRegistrationProductsInputModel] object from a JSON reader.
     *
     * This method is not supported as it's only intended for serialization.
     *
     * @throws IllegalStateException Always, as reading is not supported.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenRegistrationProductsInputModel {
        // This type is only sent in requests, so reading it always throws.
        throw IllegalStateException("Input type used in output position")
    }
}
