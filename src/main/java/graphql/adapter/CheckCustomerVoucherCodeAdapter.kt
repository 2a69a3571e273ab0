/*
 * Converts the top-level Data of the voucher check query to and from JSON; its single field,
 * CheckCustomerVoucherCode, is delegated to CheckVoucherResultAdapter.
 */
package graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import voucher.CheckVoucherQuery.CheckCustomerVoucherCode
import voucher.CheckVoucherQuery.Data

object CheckCustomerVoucherCodeAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("CheckCustomerVoucherCode")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Data,
    ) {
        writer.name("CheckCustomerVoucherCode")
        // obj() writes the object braces around the nested fields, and nullable() writes a plain
        // null when the field is null.
        CheckVoucherResultAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.checkCustomerVoucherCode)
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Data {
        var checkCustomerVoucherCode: CheckCustomerVoucherCode? = null

        while (true) {
            // Only index 0 is handled; if the loop ends without it, Data is built with a null
            // field.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 ->
                    checkCustomerVoucherCode =
                        CheckVoucherResultAdapter.obj().nullable()
                            .fromJson(reader, customScalarAdapters)
                else -> return Data(checkCustomerVoucherCode)
            }
        }
    }
}
