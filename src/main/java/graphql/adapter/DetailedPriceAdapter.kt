package graphql.adapter

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import voucher.CheckVoucherQuery.Subscription

/**
 * Despite its name, this maps Subscription.
 */
object DetailedPriceAdapter : b_2<Any> {
    val RESPONSE_NAMES: List<String> =
        listOf("id", "daysLength", "grandTotalAmount", "productAmount", "taxAmount")

    override fun a(writer: g_2, customScalarAdapters: h, value: Any) {
        (value as Subscription)
        writer.o0("id")
        // id and daysLength go through d_2.h as Int values. The three amounts go through d_2.g as
        // Double values.
        d_2.h.a(writer, customScalarAdapters, value.id)
        writer.o0("daysLength")
        d_2.h.a(writer, customScalarAdapters, value.daysLength)
        writer.o0("grandTotalAmount")
        d_2.g.a(writer, customScalarAdapters, value.grandTotalAmount)
        writer.o0("productAmount")
        d_2.g.a(writer, customScalarAdapters, value.productAmount)
        writer.o0("taxAmount")
        d_2.g.a(writer, customScalarAdapters, value.taxAmount)
    }

    override fun b(reader: f_2, customScalarAdapters: h): Any {
        var id: Int? = null
        var daysLength: Int? = null
        var grandTotalAmount: Double? = null
        var productAmount: Double? = null
        var taxAmount: Double? = null

        // Index positions follow RESPONSE_NAMES: 0 is id and 4 is taxAmount. Any other index ends
        // the loop.
        while (true) {
            when (reader.h0(RESPONSE_NAMES)) {
                0 -> id = d_2.h.b(reader, customScalarAdapters)
                1 -> daysLength = d_2.h.b(reader, customScalarAdapters)
                2 -> grandTotalAmount = d_2.g.b(reader, customScalarAdapters)
                3 -> productAmount = d_2.g.b(reader, customScalarAdapters)
                4 -> taxAmount = d_2.g.b(reader, customScalarAdapters)
                else ->
                    return Subscription(
                        id,
                        daysLength,
                        grandTotalAmount,
                        productAmount,
                        taxAmount,
                    )
            }
        }
    }
}
