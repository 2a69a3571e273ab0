/*
 * Turns the JSON of CheckUpdateProcessQuery into CheckUpdateProcessData and back: one nullable
 * object with one nullable status. ByOrderIdAdapter reads and writes that status as the raw string
 * of CreditCardUpdateProcessStatus. The outer adapter passes the object to it through the obj and
 * nullable wrappers.
 */
package app.order.graphql.adapter

import app.order.graphql.CheckUpdateProcessQuery.CheckCreditCardUpdateProcessByOrderIdData
import app.order.graphql.CheckUpdateProcessQuery.CheckUpdateProcessData
import app.order.graphql.type.CreditCardUpdateProcessStatus
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads the CheckCreditCardUpdateProcessByOrderId object of CheckUpdateProcessQuery: nullable,
 * with a nullable status.
 */
object CheckUpdateProcessQueryDataAdapter : Adapter<CheckUpdateProcessData> {
    val RESPONSE_NAMES: List<String> = listOf("CheckCreditCardUpdateProcessByOrderId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckUpdateProcessData {
        var byOrderId: CheckCreditCardUpdateProcessByOrderIdData? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A JSON null here gives a null byOrderId, not an object with a null status.
                0 -> byOrderId = ByOrderIdAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> return CheckUpdateProcessData(byOrderId)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckUpdateProcessData) {
        writer.name("CheckCreditCardUpdateProcessByOrderId")
        // Only the name and value are written here; no object braces are opened.
        ByOrderIdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.byOrderId)
    }

    object ByOrderIdAdapter : Adapter<CheckCreditCardUpdateProcessByOrderIdData> {
        val RESPONSE_NAMES: List<String> = listOf("status")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckCreditCardUpdateProcessByOrderIdData {
            var status: CreditCardUpdateProcessStatus? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Worked case: "NotPaid" reads as NotPaid; a string the enum does not list,
                    // such as "Refunded", reads as UNKNOWN__; and null reads as null.
                    0 -> status = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else CreditCardUpdateProcessStatus.safeValueOf(reader.nextString()!!)
                    else -> return CheckCreditCardUpdateProcessByOrderIdData(status)
                }
            }
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckCreditCardUpdateProcessByOrderIdData) {
            writer.name("status")
            // UNKNOWN__ is written back as the text "UNKNOWN__", not as the string that was first
            // read.
            if (value.status == null) writer.nullValue() else writer.value(value.status.rawValue)
        }
    }
}
