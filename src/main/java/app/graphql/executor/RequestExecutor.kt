/*
 * Runs one operation through the client's interceptors. execute tags the operation with a fresh
 * random id and merges the client's context values with this executor's executionContext. It wraps
 * these in an e_2 request and hands that to the first interceptor of client.d followed by
 * client.h.
 */
package app.graphql.executor

import M6.b_2
import N6.e_2
import N6.h
import N6.j_2
import N6.m_2
import N6.n_2
import N6.s_2
import Z7.R0_2
import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RequestExecutor<D : s_2.a_2>(
    val client: b_2,
    val operation: s_2<D>
) {
    val executionContext: j_2 = j_2.a

    suspend fun execute(): Any? {
        val localOperation = operation
        UUID.randomUUID()

        val context = executionContext
        val graphQLClient = this.client
        val clientContext: m_2 = graphQLClient.g
        val scalarAdapters: h = graphQLClient.b
        val emptyContext: m_2 = j_2.a

        // Client context plus the scalar adapters, then the client's extra context and this call's context
        val elements = (if (scalarAdapters == emptyContext) clientContext else scalarAdapters.d(clientContext, n_2.d) as m_2)
            .b(graphQLClient.e).b(context)

        val localRequestId = UUID.randomUUID()
        emptyContext.b(clientContext)
        val requestContext = clientContext.b(scalarAdapters).b(elements).b(context)

        val localInterceptorRequest = e_2<D>(
            localOperation,
            localRequestId,
            requestContext,
            graphQLClient.f
        )

        val mergedInterceptors = graphQLClient.d + graphQLClient.h
        // At least one interceptor is required because the call below reads index 0; if both lists
        // are empty, check throws IllegalStateException.
        check(mergedInterceptors.size > 0)
        // The first interceptor gets the request and a chain built from index 1 and the full
        // merged list, and R0_2.i turns its result into the value of execute.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            R0_2.i(
                (mergedInterceptors[0] as S6.a_2).a(
                    localInterceptorRequest,
                    S6.b_2(1, mergedInterceptors)
                ),
                continuation
            )
        }
    }
}
