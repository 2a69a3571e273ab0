package graphql.adapter

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import graphql.type.CheckStatus
import graphql.type.MatchingType
import graphql.type.VoucherType
import graphql.type.adapter.CheckStatusAdapter
import graphql.type.adapter.MatchingTypeAdapter
import graphql.type.adapter.VoucherTypeAdapter
import voucher.CheckVoucherQuery.CheckCustomerVoucherCode
import voucher.CheckVoucherQuery.DetailedPrice
import voucher.CheckVoucherQuery.Subscription

/**
 * Maps CheckCustomerVoucherCode. The field names keep the response's own casing, including the
 * capitalized DetailedPrice and Subscription.
 */
object CheckVoucherResultAdapter : b_2<Any> {
    /**
     * The order matters because reader.h0 returns an index into this list, and the branches in b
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

    override fun a(
        writer: g_2,
        customScalarAdapters: h,
        value: Any,
    ) {
        (value as CheckCustomerVoucherCode)
        // Fields are written in the same order as RESPONSE_NAMES.
        writer.o0("id")
        d_2.h.a(writer, customScalarAdapters, value.id)
        writer.o0("checkStatus")
        d_2.a(CheckStatusAdapter).a(writer, customScalarAdapters, value.checkStatus)
        writer.o0("matchingType")
        d_2.a(MatchingTypeAdapter).a(writer, customScalarAdapters, value.matchingType)
        writer.o0("newRate")
        d_2.g.a(writer, customScalarAdapters, value.newRate)
        writer.o0("DetailedPrice")
        // DetailedPrice is handled by TaxedAmountAdapter and Subscription by DetailedPriceAdapter.
        // The adapter names do not match the types they handle.
        d_2.a(d_2.b(TaxedAmountAdapter))
            .a(writer, customScalarAdapters, value.detailedPrice)
        writer.o0("Subscription")
        d_2.a(d_2.b(DetailedPriceAdapter))
            .a(writer, customScalarAdapters, value.subscription)
        writer.o0("voucherType")
        d_2.a(VoucherTypeAdapter).a(writer, customScalarAdapters, value.voucherType)
    }

    override fun b(
        reader: f_2,
        customScalarAdapters: h,
    ): Any {
        // Every field starts as null, so any name absent from the response stays null in the
        // result.
        var id: Int? = null
        var checkStatus: CheckStatus? = null
        var matchingType: MatchingType? = null
        var newRate: Double? = null
        var detailedPrice: DetailedPrice? = null
        var subscription: Subscription? = null
        var voucherType: VoucherType? = null

        // Names may arrive in any order, and a repeated name overwrites the earlier value. The
        // loop ends and the object is built once h0 returns an index outside the list.
        while (true) {
            when (reader.h0(RESPONSE_NAMES)) {
                0 -> id = d_2.h.b(reader, customScalarAdapters)
                1 ->
                    checkStatus =
                        d_2.a(CheckStatusAdapter).b(reader, customScalarAdapters)
                2 ->
                    matchingType =
                        d_2.a(MatchingTypeAdapter).b(reader, customScalarAdapters)
                3 -> newRate = d_2.g.b(reader, customScalarAdapters)
                4 ->
                    detailedPrice =
                        d_2.a(d_2.b(TaxedAmountAdapter))
                            .b(reader, customScalarAdapters)
                5 ->
                    subscription =
                        d_2.a(d_2.b(DetailedPriceAdapter))
                            .b(reader, customScalarAdapters)
                6 ->
                    voucherType =
                        d_2.a(VoucherTypeAdapter).b(reader, customScalarAdapters)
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
