package app.graphql.inputs

import app.adyen.registration.AdyenRegistrationProductsInputModel
import apollo.Adapters
import apollo.CustomScalarAdapters
import apollo.Optional
import apollo.ScalarAdapter
import json.JsonReader
import json.JsonWriter

/**
 * A scalar adapter for serializing the [AdyenRegistrationProductsInputModel] input type.
 */
object SubscriptionInputAdapter : ScalarAdapter<AdyenRegistrationProductsInputModel> {

    /**
     * Serializes an [AdyenRegistrationProductsInputModel] object into a JSON writer.
     *
     * Optional fields are only written when present.
     *
     * @param writer The JSON writer to write to.
     * @param customScalarAdapters The adapters for custom scalar types.
     * @param value The object to serialize.
     */
    override fun write(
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
                Adapters.optional(Adapters.intAdapter)
                    .write(writer, customScalarAdapters, accessMode)
            }
            if (companyAccount is Optional.Present) {
                writer.name("companyAccount")
                Adapters.optional(Adapters.intAdapter)
                    .write(writer, customScalarAdapters, companyAccount)
            }
            if (isReratedSubscription is Optional.Present) {
                writer.name("isReratedSubscription")
                Adapters.optional(Adapters.booleanAdapter)
                    .write(writer, customScalarAdapters, isReratedSubscription)
            }
            if (pin is Optional.Present) {
                writer.name("pin")
                Adapters.optional(Adapters.stringScalarAdapter)
                    .write(writer, customScalarAdapters, pin)
            }
            if (printedNumber is Optional.Present) {
                writer.name("printedNumber")
                Adapters.optional(Adapters.stringScalarAdapter)
                    .write(writer, customScalarAdapters, printedNumber)
            }
            if (reratedSubscriptionAmount is Optional.Present) {
                writer.name("reratedSubscriptionAmount")
                // The amount is written as a double, unlike the other scalars here, which are
                // written as ints, booleans or strings.
                Adapters.optional(Adapters.doubleAdapter)
                    .write(writer, customScalarAdapters, reratedSubscriptionAmount)
            }
            if (rfidNumber is Optional.Present) {
                writer.name("rfidNumber")
                Adapters.optional(Adapters.stringScalarAdapter)
                    .write(writer, customScalarAdapters, rfidNumber)
            }
            if (sendWelcomePack is Optional.Present) {
                writer.name("sendWelcomePack")
                Adapters.optional(Adapters.booleanAdapter)
                    .write(writer, customScalarAdapters, sendWelcomePack)
            }
            // subscription is required: it is written with no presence check, after all of the
            // optional fields.
            writer.name("subscription")
            Adapters.inputAdapter.write(writer, customScalarAdapters, subscription)
        }
    }

    /**
     * Deserializes an [AdyenRegistrationProductsInputModel] object from a JSON reader.
     *
     * This method is not supported as it's only intended for serialization.
     *
     * @throws IllegalStateException Always, as reading is not supported.
     */
    override fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdyenRegistrationProductsInputModel {
        // This type is only sent in requests, so reading it always throws.
        throw IllegalStateException("Input type used in output position")
    }
}
