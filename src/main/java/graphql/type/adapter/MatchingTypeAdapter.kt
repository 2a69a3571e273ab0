/*
 * Reads through MatchingType.safeValueOf, so an unknown name becomes UNKNOWN__ instead of
 * throwing. A JSON null makes the !! throw.
 */
package graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import voucher.type.MatchingType

/**
 * Reads and writes [MatchingType] as its raw GraphQL enum name.
 */
object MatchingTypeAdapter : Adapter<MatchingType> {
    /**
     * Compares the read string with each entry's rawValue.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MatchingType =
        MatchingType.safeValueOf(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MatchingType) {
        // Writes the rawValue, so an UNKNOWN__ that came from another name goes out as
        // "UNKNOWN__".
        writer.value(value.rawValue)
    }
}
