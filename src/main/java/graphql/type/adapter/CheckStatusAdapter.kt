/*
 * Maps any name the app does not know to UNKNOWN__ through safeValueOf. A JSON null makes the !!
 * throw.
 */
package graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import voucher.type.VoucherCheckStatus

/**
 * Reads and writes [VoucherCheckStatus] as its raw GraphQL enum name.
 */
object CheckStatusAdapter : Adapter<VoucherCheckStatus> {
    /**
     * Reads the name as a string, and safeValueOf picks the entry with the same rawValue.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VoucherCheckStatus =
        VoucherCheckStatus.safeValueOf(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VoucherCheckStatus) {
        // An UNKNOWN__ read from an unknown name is written back as "UNKNOWN__", not as the name
        // that was read.
        writer.value(value.rawValue)
    }
}
