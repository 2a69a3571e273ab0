/*
 * Reads through VoucherType.safeValueOf: "COMPANY" gives COMPANY and any other name gives
 * UNKNOWN__. A JSON null makes the !! throw.
 */
package graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import voucher.type.VoucherType

/**
 * Reads and writes [VoucherType] as its raw GraphQL enum name.
 */
object VoucherTypeAdapter : Adapter<VoucherType> {
    /**
     * The string is matched against each entry's rawValue.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VoucherType =
        VoucherType.safeValueOf(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VoucherType) {
        // COMPANY goes out as "COMPANY", and UNKNOWN__ goes out as "UNKNOWN__".
        writer.value(value.rawValue)
    }
}
