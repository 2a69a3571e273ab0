/*
 * Defines a GraphQL query that checks a voucher code for a customer email and subscription length.
 * The three constructor values become the request variables in serializeVariables and are sent
 * with the query text from the companion object. The response is read by
 * CheckCustomerVoucherCodeAdapter into Data, whose single nullable field holds the check result
 * with its price and subscription figures.
 */
package voucher

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import graphql.adapter.CheckCustomerVoucherCodeAdapter
import voucher.type.VoucherCheckStatus
import voucher.type.MatchingType
import app.address.input.LengthTypeEnum
import voucher.type.VoucherType

data class CheckVoucherQuery(
    val code: String,
    val email: String,
    val subscriptionLength: LengthTypeEnum,
) : Query<CheckVoucherQuery.Data> {
    /**
     * Parsing goes through the adapter's obj() wrapper rather than a per-field adapter here, so
     * the adapter and these data classes must change together.
     */
    override fun adapter(): Adapter<Data> = CheckCustomerVoucherCodeAdapter.obj()

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Each written name must match a variable in OPERATION_DOCUMENT; a renamed or missing name
     * leaves that required variable unset.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("code")
        StringAdapter.toJson(writer, customScalarAdapters, code)
        writer.name("email")
        StringAdapter.toJson(writer, customScalarAdapters, email)
        writer.name("subscriptionLength")
        // The enum is written as its rawValue, not through an adapter, so rawValue must be a value
        // that LengthTypeEnum accepts on the server.
        writer.value(subscriptionLength.rawValue)
    }

    /**
     * The adapters map the capitalised response keys onto these property names.
     */
    data class Data(
        val checkCustomerVoucherCode: CheckCustomerVoucherCode?,
    ) : Query.Data

    /** The name the payment step keeps a checked voucher by. */
    typealias VoucherSubscription = CheckCustomerVoucherCode

    /**
     * Every property is nullable, so callers must handle any field being absent from the response.
     */
    data class CheckCustomerVoucherCode(
        val id: Int?,
        val checkStatus: VoucherCheckStatus?,
        val matchingType: MatchingType?,
        val newRate: Double?,
        val detailedPrice: DetailedPrice?,
        val subscription: Subscription?,
        val voucherType: VoucherType?,
    )

    data class DetailedPrice(
        val baseAmount: Double?,
        val taxAmount: Double?,
    )

    data class Subscription(
        val id: Int?,
        val daysLength: Int?,
        val grandTotalAmount: Double?,
        val productAmount: Double?,
        val taxAmount: Double?,
    )

    companion object {
        const val OPERATION_ID: String = "255dfdbaeebef175fed63803f1372007b41ca1121cef4c15c20442194bcf3558"

        /**
         * The subscriptionLength variable is passed to the input field subscriptionLengthType, so
         * the variable and input names differ on purpose.
         */
        const val OPERATION_DOCUMENT: String = "query checkVoucher(${'$'}code: String!, ${'$'}email: String!, ${'$'}subscriptionLength: LengthTypeEnum!) { CheckCustomerVoucherCode(input: { code: ${'$'}code email: ${'$'}email subscriptionLengthType: ${'$'}subscriptionLength } ) { id checkStatus matchingType newRate DetailedPrice { baseAmount taxAmount } Subscription { id daysLength grandTotalAmount productAmount taxAmount } voucherType } }"

        const val OPERATION_NAME: String = "checkVoucher"
    }
}
