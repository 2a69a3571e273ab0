package app.order.graphql

import N6.d_2
import N6.h
import N6.r_2
import N6.s_2
import N6.w_2
import Q6.g_2
import app.order.graphql.adapter.CheckUpdateProcessQueryDataAdapter
import app.order.graphql.type.CreditCardUpdateProcessStatus

/**
 * Checks the credit card update process status for one order; orderId is the only variable.
 */
class CheckUpdateProcessQuery(orderId: String) : w_2<CheckUpdateProcessQuery.CheckUpdateProcessData> {
    val orderId: String = orderId

    override fun name(): String {
        return "CheckUpdateProcess"
    }

    override fun c(): String {
        // "$" is split off to avoid Kotlin string templates. Joined, this is "query
        // CheckUpdateProcess($orderId: String!) { CheckCreditCardUpdateProcessByOrderId(orderId:
        // $orderId) { status } }", where orderId is passed directly rather than inside an input
        // object.
        return "query CheckUpdateProcess($" + "orderId: String!" +
                ") { CheckCreditCardUpdateProcessByOrderId(orderId: $" +
                "orderId) { status } }"
    }

    override fun b(): String {
        // A fixed id that is not derived from c(), so it does not follow edits to the query text.
        return "08f68419abb48396f692365801e6b0c40f36efde9aa242df2bb5a67470dd7edf"
    }

    override fun d(
        jsonWriter: g_2,
        customScalarAdapters: h
    ) {
        // orderId is declared String!, so it is always written.
        jsonWriter.o0("orderId")
        d_2.a.a(jsonWriter, customScalarAdapters, this.orderId)
    }

    override fun a(): r_2 {
        return d_2.b(CheckUpdateProcessQueryDataAdapter)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is CheckUpdateProcessQuery)
            return false
        return this.orderId == other.orderId
    }

    override fun hashCode(): Int {
        // Equality and hash depend only on orderId.
        return orderId.hashCode()
    }

    override fun toString(): String {
        return "CheckUpdateProcessQuery(orderId=${this.orderId})"
    }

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
            val hash = status?.hashCode()
            return hash ?: 0
        }

        override fun toString(): String {
            return "CheckCreditCardUpdateProcessByOrderId(status=${this.status})"
        }
    }

    class CheckUpdateProcessData(byOrderId: CheckCreditCardUpdateProcessByOrderIdData?) : s_2.a_2 {
        val byOrderId: CheckCreditCardUpdateProcessByOrderIdData? = byOrderId

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is CheckUpdateProcessData)
                return false
            return this.byOrderId == other.byOrderId
        }

        override fun hashCode(): Int {
            // A null byOrderId hashes to 0 through Kotlin's nullable hashCode extension.
            return byOrderId.hashCode()
        }

        override fun toString(): String {
            return "Data(CheckCreditCardUpdateProcessByOrderId=${this.byOrderId})"
        }
    }
}
