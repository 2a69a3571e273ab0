/*
 * Converts the voucher query's Subscription object, made of id, daysLength and three amounts,
 * between JSON and Kotlin, writing the five names in list order and reading them in any order.
 */
package graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import voucher.CheckVoucherQuery.Subscription

object DetailedPriceAdapter : Adapter<Subscription> {
    /**
     * Positions must match the branch numbers in fromJson: index 2 is grandTotalAmount, index 4 is
     * taxAmount.
     */
    val RESPONSE_NAMES: List<String> =
        listOf("id", "daysLength", "grandTotalAmount", "productAmount", "taxAmount")

    /**
     * There is no beginObject or endObject here, because the obj() wrapper used by
     * CheckVoucherResultAdapter supplies the braces around these names.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Subscription) {
        writer.name("id")
        // id and daysLength go through NullableIntAdapter as Int values. The three amounts go through NullableDoubleAdapter as
        // Double values.
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("daysLength")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.daysLength)
        writer.name("grandTotalAmount")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.grandTotalAmount)
        writer.name("productAmount")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.productAmount)
        writer.name("taxAmount")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.taxAmount)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Subscription {
        // All five start null, so a field absent from the response stays null.
        var id: Int? = null
        var daysLength: Int? = null
        var grandTotalAmount: Double? = null
        var productAmount: Double? = null
        var taxAmount: Double? = null

        while (true) {
            // Example: for {"daysLength":30,"id":7}, selectName returns 1, then 0, then an index
            // outside the list, giving Subscription(7, 30, null, null, null).
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 -> daysLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> grandTotalAmount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                3 -> productAmount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                4 -> taxAmount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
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
