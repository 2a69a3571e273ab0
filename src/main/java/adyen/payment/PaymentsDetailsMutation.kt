/*
 * Describes the GraphQL mutation that sends a JSON string as jsonInput along with an optional
 * process token, and asks back for a merchant reference and a result code. serializeVariables
 * always writes the required string and writes the token only when present. The adapter from
 * adapter() then parses the reply into Data and its two nested classes.
 */
package adyen.payment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import app.payments.adapters.AppCreatePaymentDetailsAdapter

data class PaymentsDetailsMutation(
    val actionComponentJson: String,
    val processToken: Optional<String?>
) : Mutation<PaymentsDetailsMutation.Data> {
    /**
     * Roots the selection at the Mutation type, matching Mutation.Data.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String = "paymentsDetails"

    // Hash identifying this operation
    override fun id(): String =
        "57bd0dae6e4979eeda9fb2cef5451abc7cada81ed1b73ff0dc97bfed2a76e689"

    // Operation document
    override fun document(): String = "mutation paymentsDetails("+
        "\$actionComponentJson: String!, \$processToken: String) "+
        "{ AdyenAppCreatePaymentDetails("+
        "input: { jsonInput: \$actionComponentJson } , "+
        "processToken: \$processToken) { adyenTransaction { merchantReference } resultCode } }"

    // Response adapter
    override fun adapter(): Adapter<Data> = AppCreatePaymentDetailsAdapter.obj()

    // Writes the operation variables; optional ones only when present
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        writer.name("actionComponentJson")
        // The JSON is sent as one quoted string rather than as a nested object, because the
        // variable is declared String!.
        StringAdapter.toJson(writer, customScalarAdapters, actionComponentJson)
        if (processToken is Optional.Present) {
            writer.name("processToken")
            // Optional.Present(null) writes an explicit null here, while Optional.Absent leaves
            // the key out.
            NullableStringAdapter.present().toJson(
                writer,
                customScalarAdapters,
                processToken
            )
        }
    }

    data class Data(
        val AdyenAppCreatePaymentDetails: AdyenAppCreatePaymentDetails?
    ) : Mutation.Data

    /**
     * resultCode sits beside adyenTransaction, not inside it, as in the document's selection, and
     * both may be null.
     */
    data class AdyenAppCreatePaymentDetails(
        val adyenTransaction: AdyenTransaction?,
        val resultCode: String?
    )

    data class AdyenTransaction(
        val merchantReference: String?
    )
}
