package app.order.graphql

import N6.d_2
import N6.h
import N6.r_2
import N6.s_2
import N6.u_2
import N6.w_2
import Q6.g_2
import app.order.graphql.adapter.CheckRegistrationProcessesQueryDataAdapter
import app.order.graphql.type.RegistrationProcessStatus

/**
 * Looks up registration process statuses for an order, with an optional process token.
 */
class CheckRegistrationProcessesQuery(
    val orderId: String,
    val processToken: u_2<String?>
) : w_2<CheckRegistrationProcessesQuery.CheckRegistrationProcessesData> {
    override fun name(): String {
        return "CheckRegistrationProcesses"
    }

    override fun b(): String {
        // A fixed 64-hex-character id; it is not computed from c(), so editing the query text
        // leaves it unchanged.
        return "921ca38ec1f05104a1aaa6d70b35cc46d926358095e01e5d7f46d65518a907f4"
    }

    override fun c(): String {
        // The "$" is split off so Kotlin does not read "$orderId" as a template for the orderId
        // property. Joined, this is "query CheckRegistrationProcesses($orderId: String!,
        // $processToken: String) { CheckRegistrationProcessesByOrderId(input: { orderId: $orderId
        // } , processToken: $processToken) { status } }".
        return "query CheckRegistrationProcesses($" + "orderId: String!, $" + "processToken: String" +
                ") { CheckRegistrationProcessesByOrderId(input: { orderId: $" +
                "orderId }" + " , processToken: $" + "processToken) { status } }"
    }

    override fun d(
        jsonWriter: g_2, customScalarAdapters: h
    ) {
        jsonWriter.o0("orderId"); d_2.a.a(jsonWriter, customScalarAdapters, this.orderId)
        val elements = this.processToken
        // The token is written only for the u_2.c_2 case; any other u_2 leaves the key out of the
        // variables entirely.
        if (elements is u_2.c_2<*>) {
            jsonWriter.o0("processToken"); d_2.c(d_2.f).a(
                jsonWriter, customScalarAdapters, elements
            )
        }
    }

    override fun a(): r_2 {
        return d_2.b(CheckRegistrationProcessesQueryDataAdapter)
    }

    override fun equals(any: Any?): Boolean {
        if (this === any) {
            return true
        }
        return (any is CheckRegistrationProcessesQuery) && this.orderId == any.orderId &&
                this.processToken == any.processToken
    }

    override fun hashCode(): Int {
        // Hash is orderId.hashCode() * 31 plus processToken.hashCode(), built from the same two
        // fields equals compares.
        return processToken.hashCode() + orderId.hashCode() * 31
    }

    override fun toString(): String {
        return "CheckRegistrationProcessesQuery(orderId=" + orderId + ", processToken=" + processToken + ")"
    }

    class CheckRegistrationProcessesData(
        val processes: List<CheckRegistrationProcessesByOrderIdData>?
    ) : s_2.a_2 {
        override fun equals(any: Any?): Boolean {
            if (this === any) {
                return true
            }
            return (any is CheckRegistrationProcessesData) && this.processes == any.processes
        }

        override fun hashCode(): Int {
            val hash = processes?.hashCode()
            // A null list hashes to 0.
            return hash ?: 0
        }

        override fun toString(): String {
            // The label uses the GraphQL field name rather than the property name.
            return "Data(" + "CheckRegistrationProcessesByOrderId=" + this.processes +
                    ")"
        }
    }

    class CheckRegistrationProcessesByOrderIdData(
        val status: RegistrationProcessStatus?
    ) {
        override fun equals(any: Any?): Boolean {
            if (this === any) {
                return true
            }
            return (any is CheckRegistrationProcessesByOrderIdData) && status == any.status
        }

        override fun hashCode(): Int {
            val hash = status?.hashCode()
            return hash ?: 0
        }

        override fun toString(): String {
            return "CheckRegistrationProcessesByOrderId(" + "status=" + status + ")"
        }
    }
}
