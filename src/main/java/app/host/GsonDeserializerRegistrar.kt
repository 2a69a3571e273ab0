/*
 * Sets up a GsonBuilder with a factory for nullable types, an adapter for LocalDateTime and a list
 * of deserializers. Each deserializer in the list is registered for the type it produces, which is
 * found by reflection rather than written out.
 */
package app.host

import com.google.gson.GsonBuilder
import com.jaltatia.api.deserializers.AccessModeApiModelDeserializer
import com.jaltatia.api.deserializers.AlertTypeDeserializer
import com.jaltatia.api.deserializers.CheckDeviceDynamicContentApiModelDeserializer
import com.jaltatia.api.deserializers.CurrentAccessModeApiModelDeserializer
import com.jaltatia.api.deserializers.CustomerAddressApiModelDeserializer
import com.jaltatia.api.deserializers.CustomerPaymentDetailsApiModelDeserializer
import com.jaltatia.api.deserializers.InvoiceHistoryItemApiModelDeserializer
import com.jaltatia.api.deserializers.LocalDateTimeDeserializer
import com.jaltatia.api.deserializers.RegisterResponseApiModelDeserializer
import com.jaltatia.api.deserializers.SubscriptionApiModelDeserializer
import com.jaltatia.api.generic.NullableTypeAdapterFactory
import java.time.LocalDateTime

class GsonDeserializerRegistrar: Function1<GsonBuilder, Unit> {
    override fun invoke(builder: GsonBuilder) {
        // The factory is added before the per-type adapters below.
        builder.registerTypeAdapterFactory(NullableTypeAdapterFactory())
        builder.registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeDeserializer)

        listOf(
            AccessModeApiModelDeserializer,
            AlertTypeDeserializer,
            CheckDeviceDynamicContentApiModelDeserializer,
            CurrentAccessModeApiModelDeserializer,
            CustomerAddressApiModelDeserializer,
            CustomerPaymentDetailsApiModelDeserializer,
            InvoiceHistoryItemApiModelDeserializer,
            RegisterResponseApiModelDeserializer,
            SubscriptionApiModelDeserializer,
        ).forEach{ deserializer ->
            // Registers each deserializer for the type its deserialize method returns
            val type = deserializer::class.java.methods.find { it.name == "deserialize" && !it.isBridge }?.returnType
            // The type is the return class of the first public method named deserialize that is
            // not a bridge. Bridge methods are skipped because the JVM adds one that returns
            // Object, which would register the deserializer for Object. If no such method exists,
            // type is null.
            builder.registerTypeAdapter(type, deserializer)
        }
    }
}
