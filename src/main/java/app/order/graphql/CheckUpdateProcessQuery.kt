/*
 * Describes the GraphQL query that fetches the status of a credit card update process for one
 * order id. document() gives the query text and id() a fixed identifier. serializeVariables writes
 * orderId as the only variable. adapter() parses the answer into CheckUpdateProcessData, whose
 * single nullable entry carries a nullable status. Two queries are equal exactly when their order
 * ids match.
 */
package app.order.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import app.order.graphql.adapter.CheckUpdateProcessQueryDataAdapter
import app.order.graphql.type.CreditCardUpdateProcessStatus

class CheckUpdateProcessQuery(orderId: String) : Query<CheckUpdateProcessQuery.CheckUpdateProcessData> {
    val orderId: String = orderId

    /**
     * Each call builds a new root field named data of type Query.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String {
        return "CheckUpdateProcess"
    }

    override fun document(): String {
        // Splitting at each "$" keeps $orderId literal instead of a Kotlin string template. The
        // variable is declared String!, so it must be non-null, which the constructor's String
        // type enforces.
        return "query CheckUpdateProcess($" + "orderId: String!" +
                ") { CheckCreditCardUpdateProcessByOrderId(orderId: $" +
                "orderId) { status } }"
    }

    override fun id(): String {
        // A fixed id that is not derived from document(), so it does not follow edits to the query text.
        return "08f68419abb48396f692365801e6b0c40f36efde9aa242df2bb5a67470dd7edf"
    }

    override fun serializeVariables(
        jsonWriter: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        jsonWriter.name("orderId")
        // StringAdapter writes the value as a JSON string under the name set just before.
        StringAdapter.toJson(jsonWriter, customScalarAdapters, this.orderId)
    }

    override fun adapter(): Adapter<CheckUpdateProcessData> {
        return CheckUpdateProcessQueryDataAdapter.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is CheckUpdateProcessQuery)
            return false
        return this.orderId == other.orderId
    }

    override fun hashCode(): Int {
        // Matches equals, which compares only orderId.
        return orderId.hashCode()
    }

    override fun toString(): String {
        return "CheckUpdateProcessQuery(orderId=${this.orderId})"
    }

    /**
     * One process entry, whose status may be null.
     */
    class CheckCreditCardUpdateProcessByOrderIdData(status: CreditCardUpdateProcessStatus?) {
        val status: CreditCardUpdateProcessStatus? = status

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is CheckCreditCardUpdateProcessByOrderIdData)
                return false
            return this.status == other.status
        }

        override fun hashCode(): Int {
            // A null status hashes to 0.
            val hash = status?.hashCode()
            return hash ?: 0
        }

        override fun toString(): String {
            return "CheckCreditCardUpdateProcessByOrderId(status=${this.status})"
        }
    }

    class CheckUpdateProcessData(byOrderId: CheckCreditCardUpdateProcessByOrderIdData?) : Query.Data {
        val byOrderId: CheckCreditCardUpdateProcessByOrderIdData? = byOrderId

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is CheckUpdateProcessData)
                return false
            return this.byOrderId == other.byOrderId
        }

        override fun hashCode(): Int {
            // Kotlin's hashCode on a nullable value returns 0 for null, so a missing entry hashes
            // to 0 without an explicit check.
            return byOrderId.hashCode()
        }

        override fun toString(): String {
            return "Data(CheckCreditCardUpdateProcessByOrderId=${this.byOrderId})"
        }
    }
}
