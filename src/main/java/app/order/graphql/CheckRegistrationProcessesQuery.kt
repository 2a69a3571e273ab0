/*
 * Describes one GraphQL query that asks for the status of each registration process of an order,
 * optionally narrowed by a process token. document() gives the query text and id() a fixed
 * identifier. serializeVariables writes orderId and writes processToken only when it is present.
 * adapter() turns the answer into CheckRegistrationProcessesData, a nullable list of nullable
 * entries that each carry a nullable ProcessStatus. Two queries are equal when both variables
 * match.
 */
package app.order.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import app.order.graphql.adapter.CheckRegistrationProcessesQueryDataAdapter
import app.order.graphql.type.ProcessStatus

class CheckRegistrationProcessesQuery(
    val orderId: String,
    val processToken: Optional<String?>
) : Query<CheckRegistrationProcessesQuery.CheckRegistrationProcessesData> {
    /**
     * Each call builds a new root field named data of type Query.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String {
        return "CheckRegistrationProcesses"
    }

    override fun id(): String {
        // A fixed 64-hex-character id; it is not computed from document(), so editing the query text
        // leaves it unchanged.
        return "921ca38ec1f05104a1aaa6d70b35cc46d926358095e01e5d7f46d65518a907f4"
    }

    override fun document(): String {
        // Splitting at each "$" stops Kotlin from reading $orderId as a string template, so the
        // sent text keeps literal variables such as $orderId: String!. orderId is required, while
        // processToken may be null, matching the Optional field.
        return "query CheckRegistrationProcesses($" + "orderId: String!, $" + "processToken: String" +
                ") { CheckRegistrationProcessesByOrderId(input: { orderId: $" +
                "orderId }" + " , processToken: $" + "processToken) { status } }"
    }

    override fun serializeVariables(
        jsonWriter: JsonWriter, customScalarAdapters: CustomScalarAdapters
    ) {
        // orderId is written on every call, before the optional token.
        jsonWriter.name("orderId"); StringAdapter.toJson(jsonWriter, customScalarAdapters, this.orderId)
        val elements = this.processToken
        // The token is written only for the Optional.Present case; any other Optional leaves the key out of the
        // variables entirely.
        if (elements is Optional.Present) {
            // Optional.Present(null) still writes the key with a JSON null, which differs from
            // leaving processToken out.
            jsonWriter.name("processToken"); NullableStringAdapter.present().toJson(
                jsonWriter, customScalarAdapters, elements
            )
        }
    }

    override fun adapter(): Adapter<CheckRegistrationProcessesData> {
        return CheckRegistrationProcessesQueryDataAdapter.obj()
    }

    override fun equals(any: Any?): Boolean {
        if (this === any) {
            return true
        }
        return (any is CheckRegistrationProcessesQuery) && this.orderId == any.orderId &&
                this.processToken == any.processToken
    }

    override fun hashCode(): Int {
        // Combines both variables so that equal queries hash alike. For example, an orderId hash
        // of 2 and a token hash of 5 give 5 + 2 * 31 = 67, and Int overflow wraps silently.
        return processToken.hashCode() + orderId.hashCode() * 31
    }

    override fun toString(): String {
        return "CheckRegistrationProcessesQuery(orderId=" + orderId + ", processToken=" + processToken + ")"
    }

    /** The name the payment step reads a process of the answer by. */
    typealias ProcessDetail = CheckRegistrationProcessesByOrderIdData

    /**
     * Both the list and each of its entries may be null, so readers must check both.
     */
    class CheckRegistrationProcessesData(
        val processes: List<CheckRegistrationProcessesByOrderIdData?>?
    ) : Query.Data {
        override fun equals(any: Any?): Boolean {
            if (this === any) {
                return true
            }
            return (any is CheckRegistrationProcessesData) && this.processes == any.processes
        }

        override fun hashCode(): Int {
            // A null list hashes to 0.
            val hash = processes?.hashCode()
            return hash ?: 0
        }

        override fun toString(): String {
            return "Data(" + "CheckRegistrationProcessesByOrderId=" + this.processes +
                    ")"
        }
    }

    class CheckRegistrationProcessesByOrderIdData(
        val status: ProcessStatus?
    ) {
        override fun equals(any: Any?): Boolean {
            if (this === any) {
                return true
            }
            return (any is CheckRegistrationProcessesByOrderIdData) && status == any.status
        }

        override fun hashCode(): Int {
            // A null status hashes to 0.
            val hash = status?.hashCode()
            return hash ?: 0
        }

        override fun toString(): String {
            return "CheckRegistrationProcessesByOrderId(" + "status=" + status + ")"
        }
    }
}
