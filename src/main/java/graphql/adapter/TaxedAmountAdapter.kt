package graphql.adapter

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import voucher.CheckVoucherQuery.DetailedPrice

/**
 * Despite its name, this maps DetailedPrice, which holds a base amount and a tax amount as
 * doubles.
 */
object TaxedAmountAdapter : b_2<Any> {
    val RESPONSE_NAMES: List<String> =
        listOf("baseAmount", "taxAmount")

    override fun a(writer: g_2, customScalarAdapters: h, value: Any) {
        (value as DetailedPrice)
        writer.o0("baseAmount")
        d_2.g.a(writer, customScalarAdapters, value.baseAmount)
        writer.o0("taxAmount")
        d_2.g.a(writer, customScalarAdapters, value.taxAmount)
    }

    override fun b(reader: f_2, customScalarAdapters: h): Any {
        var baseAmount: Double? = null
        var taxAmount: Double? = null

        // Either amount stays null if its name never appears before the loop ends.
        while (true) {
            when (reader.h0(RESPONSE_NAMES)) {
                0 -> baseAmount = d_2.g.b(reader, customScalarAdapters)
                1 -> taxAmount = d_2.g.b(reader, customScalarAdapters)
                else -> return DetailedPrice(baseAmount, taxAmount)
            }
        }
    }
}
