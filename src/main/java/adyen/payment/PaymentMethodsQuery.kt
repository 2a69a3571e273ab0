/*
 * Describes one GraphQL query that asks for the payment methods for an amount and a language, with
 * the channel fixed to android inside the document itself. Apollo takes the operation from
 * document() and id(), writes the variables through serializeVariables, and parses the reply with
 * the adapter from adapter() into Data, which holds a single nullable string.
 */
package adyen.payment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import app.payments.adapters.AppPaymentMethodsStringAdapter
import app.adyen.registration.LanguageCode

data class PaymentMethodsQuery(
    val amount: Double,
    val languageCode: LanguageCode,
    val processToken: Optional<String?>
) : Query<PaymentMethodsQuery.Data> {
    /**
     * Roots the selection at the schema's Query type under the name data, matching the Query.Data
     * result type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String = "paymentMethods"

    // Hash identifying this operation
    override fun id(): String =
        "a3ff2eb0c63d91e7e417fd5b934caf4a50f5a47bf11f23faa640fbd34aa8f6c7"

    // Operation document
    override fun document(): String = "query paymentMethods(\$amount: Float!, " +
        "\$languageCode: AdyenLanguageCodeEnum!, \$processToken: String) " +
        "{ AdyenAppPaymentMethodsString(" +
        "input: { amount: \$amount languageCode: \$languageCode channel: android } , " +
        "processToken: \$processToken) }"

    // Response adapter
    override fun adapter(): Adapter<Data> = AppPaymentMethodsStringAdapter.obj()

    // Writes the operation variables; optional ones only when present
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        writer.name("amount")
        DoubleAdapter.toJson(writer, customScalarAdapters, amount)
        writer.name("languageCode")
        // The enum is sent as its raw string, so rawValue must equal a value of
        // AdyenLanguageCodeEnum in the schema.
        writer.value(languageCode.rawValue)
        // Unless processToken is a Optional.Present the key is left out entirely, which the nullable String
        // declaration permits.
        if (processToken is Optional.Present) {
            writer.name("processToken")
            // present() unwraps the Optional, so Optional.Present("t1") writes "t1" and
            // Optional.Present(null) writes an explicit JSON null.
            NullableStringAdapter.present().toJson(
                writer,
                customScalarAdapters,
                processToken
            )
        }
    }

    /**
     * Mirrors the one field selected in the document, and its property name matches that response
     * field.
     */
    data class Data(
        val AdyenAppPaymentMethodsString: String?
    ) : Query.Data
}
