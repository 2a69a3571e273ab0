/*
 * Converts the voucher check result between JSON and CheckCustomerVoucherCode, one nullable field
 * per entry of RESPONSE_NAMES. toJson writes all seven names in list order; fromJson fills
 * nullable locals as names arrive and builds the object when the reader leaves the list. Scalars
 * use Apollo's nullable Int and Double adapters, while checkStatus, matchingType and voucherType
 * use adapters from graphql.type.adapter. The two nested objects go through TaxedAmountAdapter and
 * DetailedPriceAdapter, wrapped in obj() and nullable().
 */
package graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import voucher.type.VoucherCheckStatus
import voucher.type.MatchingType
import voucher.type.VoucherType
import graphql.type.adapter.CheckStatusAdapter
import graphql.type.adapter.MatchingTypeAdapter
import graphql.type.adapter.VoucherTypeAdapter
import voucher.CheckVoucherQuery.CheckCustomerVoucherCode
import voucher.CheckVoucherQuery.DetailedPrice
import voucher.CheckVoucherQuery.Subscription

object CheckVoucherResultAdapter : Adapter<CheckCustomerVoucherCode> {
    /**
     * The order matters because reader.selectName returns an index into this list, and the branches in fromJson
     * are numbered by that index.
     */
    val RESPONSE_NAMES: List<String> =
        listOf(
            "id",
            "checkStatus",
            "matchingType",
            "newRate",
            "DetailedPrice",
            "Subscription",
            "voucherType",
        )

    /**
     * Every name is written even when its value is null, so the output always has seven entries.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CheckCustomerVoucherCode,
    ) {
        writer.name("id")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("checkStatus")
        // nullable() writes a JSON null for a null value and calls CheckStatusAdapter only
        // otherwise; the same holds for matchingType and voucherType.
        CheckStatusAdapter.nullable().toJson(writer, customScalarAdapters, value.checkStatus)
        writer.name("matchingType")
        MatchingTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.matchingType)
        writer.name("newRate")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.newRate)
        writer.name("DetailedPrice")
        // obj() adds the surrounding object braces, which is why the nested adapters write only
        // names and values; nullable() sits outside it, so a null value is written as null without
        // braces.
        TaxedAmountAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.detailedPrice)
        writer.name("Subscription")
        // The Subscription value goes through DetailedPriceAdapter and, above, DetailedPrice goes
        // through TaxedAmountAdapter; these pairings match the types each adapter returns and are
        // repeated in fromJson, so change both places together.
        DetailedPriceAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.subscription)
        writer.name("voucherType")
        VoucherTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.voucherType)
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CheckCustomerVoucherCode {
        // Each local starts null, so a name missing from the response leaves that field null in
        // the result.
        var id: Int? = null
        var checkStatus: VoucherCheckStatus? = null
        var matchingType: MatchingType? = null
        var newRate: Double? = null
        var detailedPrice: DetailedPrice? = null
        var subscription: Subscription? = null
        var voucherType: VoucherType? = null

        // Names may arrive in any order, and a repeated name overwrites the earlier value. The
        // loop ends and the object is built once selectName returns an index outside the list.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 ->
                    checkStatus =
                        CheckStatusAdapter.nullable().fromJson(reader, customScalarAdapters)
                2 ->
                    matchingType =
                        MatchingTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
                3 -> newRate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                4 ->
                    detailedPrice =
                        TaxedAmountAdapter.obj().nullable()
                            .fromJson(reader, customScalarAdapters)
                5 ->
                    subscription =
                        DetailedPriceAdapter.obj().nullable()
                            .fromJson(reader, customScalarAdapters)
                6 ->
                    voucherType =
                        VoucherTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
                else ->
                    return CheckCustomerVoucherCode(
                        id,
                        checkStatus,
                        matchingType,
                        newRate,
                        detailedPrice,
                        subscription,
                        voucherType,
                    )
            }
        }
    }
}
