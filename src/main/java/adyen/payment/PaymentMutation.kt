/*
 * Describes the GraphQL mutation that creates a payment, with source fixed to android in the
 * document. It sends an amount, payment method, process type, return URL, account, notes and
 * customer–product pairs, plus optional extra accounts, voucher and process token.
 * serializeVariables always writes the required variables and writes the three Optional ones only
 * when present. The adapter parses the reply into Data, whose nested classes follow the selection
 * down to paymentsAndroidResponse.
 */
package adyen.payment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import app.payments.adapters.AppCreatePaymentAdapter
import app.adyen.registration.AdyenRegistrationPairCustomerAndProducts
import app.graphql.inputs.CreateOrderInputAdapter
import app.graphql.inputs.VoucherInputAdapter
import app.adyen.registration.AdyenRegistrationVoucherInput
import app.adyen.registration.ProcessType

data class PaymentMutation(
    val amount: Double,
    val paymentMethod: String,
    val processType: ProcessType,
    val returnURL: String,
    val accountId: Int,
    val additionalAccounts: Optional<List<Int>?>,
    val notes: String,
    val pairsCustomersAndProducts: ArrayList<AdyenRegistrationPairCustomerAndProducts>,
    val voucher: Optional<AdyenRegistrationVoucherInput?>,
    val processToken: Optional<String?>
) : Mutation<PaymentMutation.Data> {
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String = "payment"

    // Hash identifying this operation
    override fun id(): String =
        "8cd11b90741ee71bff5051afb86a9ba2abb4a49b7f099f41c362f554afbf2c26"

    // Operation document
    override fun document(): String = "mutation payment(\$amount: Float!, "+
        "\$paymentMethod: String!, \$processType: AdyenBankActionEnum!, "+
        "\$returnURL: String!, \$accountId: Int!, \$additionalAccounts: [Int!], "+
        "\$notes: String!, "+
        "\$pairsCustomersAndProducts: [AdyenRegistrationPairCustomerAndProducts!]!, "+
        "\$voucher: AdyenRegistrationVoucherInput, \$processToken: String) "+
        "{ AdyenAppCreatePayment("+
        "input: { accountId: \$accountId additionalAccounts: \$additionalAccounts "+
        "amount: \$amount paymentMethod: \$paymentMethod processType: \$processType "+
        "returnURL: \$returnURL source: android notes: \$notes "+
        "savedRegistrationData: { pairsCustomerAndProducts: \$pairsCustomersAndProducts "+
        "voucher: \$voucher } "+
        " } , processToken: \$processToken) { adyenTransaction { paymentsAndroidResponse } } }"

    // Response adapter
    override fun adapter(): Adapter<Data> = AppCreatePaymentAdapter.obj()

    // Writes the operation variables; optional ones only when present
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        writer.name("amount")
        DoubleAdapter.toJson(writer, customScalarAdapters, amount)
        writer.name("paymentMethod")
        StringAdapter.toJson(writer, customScalarAdapters, paymentMethod)
        writer.name("processType")
        // The enum is sent as its raw string, which must be a value of AdyenBankActionEnum.
        writer.value(processType.rawValue)
        writer.name("returnURL")
        StringAdapter.toJson(writer, customScalarAdapters, returnURL)
        writer.name("accountId")
        IntAdapter.toJson(writer, customScalarAdapters, accountId)
        if (additionalAccounts is Optional.Present) {
            // The key is written inside the branch because a JsonWriter name must be followed by a
            // value, and writing it outside would leave a dangling key when the Optional is
            // absent.
            writer.name("additionalAccounts")
            // The chained adapters unwrap Present, allow null, and then write each Int as an array
            // item, so Present(listOf(3, 7)) gives [3,7] and Present(null) gives null.
            IntAdapter.list().nullable().present()
                .toJson(writer, customScalarAdapters, additionalAccounts)
        }
        writer.name("notes")
        StringAdapter.toJson(writer, customScalarAdapters, notes)
        // This variable is non-null in the document, so its key is always written, and an empty
        // list still produces [].
        writer.name("pairsCustomersAndProducts")
        // Written as a JSON array, one object per pair
        val pairAdapter = CreateOrderInputAdapter.obj()
        // The array is opened and closed by hand so that each pair written in the loop becomes one
        // element. beginArray and endArray must stay paired or the variables JSON is left
        // unbalanced.
        writer.beginArray()
        for (pair in pairsCustomersAndProducts) {
            // Pairs are written in list order, each through the same adapter instance, which is
            // built once before the loop.
            pairAdapter.toJson(writer, customScalarAdapters, pair)
        }
        writer.endArray()
        // voucher and processToken are optional in the document and are skipped unless each is a
        // Optional.Present.
        if (voucher is Optional.Present) {
            writer.name("voucher")
            // The voucher is written as a nested object when it has a value and as null for
            // Optional.Present(null).
            VoucherInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, voucher)
        }
        if (processToken is Optional.Present) {
            writer.name("processToken")
            NullableStringAdapter.present().toJson(
                writer,
                customScalarAdapters,
                processToken
            )
        }
    }

    /**
     * Every level down to paymentsAndroidResponse is nullable, so callers must check for null at
     * each step.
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
