/*
 * Turns the JSON of CheckRegistrationProcessesQuery into CheckRegistrationProcessesData and back.
 * The outer adapter reads its single field and hands each list entry to ProcessAdapter through the
 * obj, nullable and list wrappers. ProcessAdapter reads each entry's status string through
 * ProcessStatus.safeValueOf. A field absent from the JSON stays null.
 */
package app.order.graphql.adapter

import app.order.graphql.CheckRegistrationProcessesQuery.CheckRegistrationProcessesByOrderIdData
import app.order.graphql.CheckRegistrationProcessesQuery.CheckRegistrationProcessesData
import app.order.graphql.type.ProcessStatus
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads the CheckRegistrationProcessesByOrderId list of CheckRegistrationProcessesQuery: a
 * nullable list of nullable entries, each with a nullable status.
 */
object CheckRegistrationProcessesQueryDataAdapter : Adapter<CheckRegistrationProcessesData> {
    val RESPONSE_NAMES: List<String> = listOf("CheckRegistrationProcessesByOrderId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckRegistrationProcessesData {
        var processes: List<CheckRegistrationProcessesByOrderIdData?>? = null
        while (true) {
            // selectName gives 0 for the one listed name; any other result ends the loop, and the
            // object is built from what was read so far, which is null if the field never came.
            when (reader.selectName(RESPONSE_NAMES)) {
                // The wrappers apply inside out: each entry may be null, the entries form a list,
                // and the whole list may be null. So null reads as no list, and [null] reads as a
                // one-item list holding null.
                0 -> processes = ProcessAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> return CheckRegistrationProcessesData(processes)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckRegistrationProcessesData) {
        writer.name("CheckRegistrationProcessesByOrderId")
        ProcessAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.processes)
    }

    object ProcessAdapter : Adapter<CheckRegistrationProcessesByOrderIdData> {
        val RESPONSE_NAMES: List<String> = listOf("status")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckRegistrationProcessesByOrderIdData {
            var status: ProcessStatus? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // An explicit JSON null is consumed by nextNull, so nextString and its !! only
                    // ever see a non-null token.
                    0 -> status = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else ProcessStatus.safeValueOf(reader.nextString()!!)
                    else -> return CheckRegistrationProcessesByOrderIdData(status)
                }
            }
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckRegistrationProcessesByOrderIdData) {
            writer.name("status")
            if (value.status == null) writer.nullValue() else writer.value(value.status.rawValue)
        }
    }
}
