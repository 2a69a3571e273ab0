/*
 * Converts the DetailedPrice object, a base amount and a tax amount held as nullable Doubles,
 * between JSON and Kotlin; the surrounding braces come from the obj() wrapper applied in
 * CheckVoucherResultAdapter.
 */
package graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import voucher.CheckVoucherQuery.DetailedPrice

object TaxedAmountAdapter : Adapter<DetailedPrice> {
    val RESPONSE_NAMES: List<String> =
        listOf("baseAmount", "taxAmount")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailedPrice) {
        writer.name("baseAmount")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.baseAmount)
        writer.name("taxAmount")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.taxAmount)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailedPrice {
        var baseAmount: Double? = null
        var taxAmount: Double? = null

        while (true) {
            // Example: {"taxAmount":1.5} yields DetailedPrice(null, 1.5), since baseAmount was
            // never set; a repeated name keeps its last value.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> baseAmount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                1 -> taxAmount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                else -> return DetailedPrice(baseAmount, taxAmount)
            }
        }
    }
}
