/*
 * Describes a GraphQL mutation that calls AdyenAppCreatePayment with amount 0 and process type
 * update written into the document itself. As a result, only the payment method, return URL and
 * account id travel as variables. serializeVariables writes all three on every call, and the
 * adapter parses the reply into Data, which has the same shape as PaymentMutation's.
 */
package adyen.payment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import app.payments.adapters.AppCreatePaymentWrapperAdapter

data class UpdatePaymentMutation(
    val paymentMethod: String,
    val returnURL: String,
    val accountId: Int
) : Mutation<UpdatePaymentMutation.Data> {
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String = "updatePayment"

    // Hash identifying this operation
    override fun id(): String =
        "f2cf99225f1b94b23b30f00079314b55ba77b10fe3b7c3e8c264892e5a74c4c1"

    // Operation document
    override fun document(): String = "mutation updatePayment("+
        "\$paymentMethod: String!, \$returnURL: String!, \$accountId: Int!) "+
        "{ AdyenAppCreatePayment("+
        "input: { accountId: \$accountId amount: 0 paymentMethod: \$paymentMethod "+
        "processType: update returnURL: \$returnURL source: android } ) "+
        "{ adyenTransaction { paymentsAndroidResponse } } }"

    // Response adapter
    override fun adapter(): Adapter<Data> = AppCreatePaymentWrapperAdapter.obj()

    // Writes the operation variables
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // All three variables are declared non-null (String! and Int!), and none is Optional, so
        // each is written on every call.
        writer.name("paymentMethod")
        StringAdapter.toJson(writer, customScalarAdapters, paymentMethod)
        writer.name("returnURL")
        StringAdapter.toJson(writer, customScalarAdapters, returnURL)
        writer.name("accountId")
        IntAdapter.toJson(writer, customScalarAdapters, accountId)
    }

    /**
     * The selection matches PaymentMutation's, yet these classes are separate types, so a value of
     * one cannot be passed where the other is expected.
     */
    data class Data(
        val AdyenAppCreatePayment: AdyenAppCreatePayment?
    ) : Mutation.Data

    data class AdyenAppCreatePayment(
        val adyenTransaction: AdyenTransaction?
    )

    data class AdyenTransaction(
        val paymentsAndroidResponse: String?
    )
}
