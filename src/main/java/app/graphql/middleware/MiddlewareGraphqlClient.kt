/*
 * Sends GraphQL operations through one lazily built Apollo client that every instance shares. Each
 * request gets a Bearer header taken from the stored user or client token. The request first
 * passes the operation interceptor, which logs its name, whether a token is present and the
 * response data. It then passes the HTTP interceptor, which logs the body and, on a 401, asks
 * NotificationSettings for a fresh token and sends the request once more. Both interceptors are
 * held in companion lazies, so the builder factory installs these same instances.
 */
package app.graphql.middleware

import app.push.AppLogger
import app.push.NotificationSettings
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.jaltatia.api.MiddlewareApiEndpoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.single
import okio.Buffer

/**
 * The backend's GraphQL endpoint (fixed host, or the app.server property, + "/graphql"). [Adyen], [Customer],
 * [Vouchers] and [FinalizePayment] are the callers' handles on it; each operation carries the Bearer token
 * of the session.
 */
class MiddlewareGraphqlClient {

    /**
     * Runs [operation]. With [isAuth] it acts for the logged-in user and carries the user token; otherwise the
     * user token when a user is logged in, else the client token. Network and HTTP failures throw
     * (ApolloNetworkException, ApolloHttpException); GraphQL errors come back in the response.
     */
    suspend fun <D : Operation.Data> execute(operation: Operation<D>, isAuth: Boolean): ApolloResponse<D> {
        // With isAuth, a missing user token means no header is sent at all; without isAuth, a
        // logged-out session falls back to the client token.
        val token = if (isAuth) NotificationSettings.getUserToken()
        else NotificationSettings.getUserToken() ?: NotificationSettings.getClientToken()
        val request = ApolloRequest.Builder(operation).apply {
            if (token != null) addHttpHeader("Authorization", "Bearer $token")
        }.build()
        // single() throws if the flow completes with zero or several responses, so only operations
        // that give one response fit here.
        return apolloClient.value.executeAsFlow(request).single()
    }

    /**
     * Another name for execute, with no extra handling.
     */
    suspend fun <D : Operation.Data> makeRequest(query: Operation<D>, isAuth: Boolean): ApolloResponse<D> = execute(query, isAuth)

    /**
     * Another name for execute, with no extra handling.
     */
    suspend fun <D : Operation.Data> check(operation: Operation<D>, isAuth: Boolean): ApolloResponse<D> = execute(operation, isAuth)

    /** As [execute], tried up to three times, a second apart, while the network fails. */
    suspend fun <D : Operation.Data> executeRetryNetworkErrors(operation: Operation<D>, isAuth: Boolean): ApolloResponse<D> {
        // Two guarded attempts here plus the final unguarded call make three tries; two network
        // failures add two seconds of delay before the last one.
        repeat(2) {
            try {
                return execute(operation, isAuth)
            } catch (e: ApolloNetworkException) {
                AppLogger.logDebug("MiddlewareGraphqlClient", "Network error, retrying: ${e.message}")
                delay(1000)
            }
        }
        // This attempt is not caught, so its failure reaches the caller.
        return execute(operation, isAuth)
    }

    class RetryOnUnauthorizedInterceptor : HttpInterceptor {
        override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
            // The body is copied into a scratch buffer only to log it as UTF-8; a request without
            // a body logs an empty string.
            val logBuffer = Buffer()
            request.body?.writeTo(logBuffer)
            val content = logBuffer.readUtf8()
            AppLogger.log("MiddlewareGraphqlClient", "Request sent: ", content)

            var response = chain.proceed(request)

            // Only one refresh and one replay happen per call; a 401 on the replayed request is
            // returned as it is.
            if (response.statusCode == 401) {
                AppLogger.log(
                    "MiddlewareGraphqlClient", "401 received when calling to " + request.url, null
                )

                // A missing header gives null, and that null is passed on to refreshToken
                // unchanged.
                val authorization =
                    request.headers.firstOrNull { it.name == "Authorization" }?.value?.removePrefix("Bearer ")
                val newToken = NotificationSettings.refreshToken(authorization, false)

                // A null token leaves the original 401 response in place.
                if (newToken != null) {
                    AppLogger.log(
                        "MiddlewareGraphqlClient",
                        "New token have been received, retrying to call to " + request.url,
                        null
                    )

                    // The retried request carries only the new Authorization header
                    val retryRequest = request.newBuilder()
                        .headers(listOf(HttpHeader("Authorization", "Bearer $newToken")))
                        .build()
                    // The first response body is closed before it is replaced, so it is not left
                    // open.
                    response.body?.close()
                    response = chain.proceed(retryRequest)
                } else
                    AppLogger.log(
                        "MiddlewareGraphqlClient",
                        "Retry call to " + request.url + " isn't possible, a valid token couldn't be retrieved",
                        null
                    )
            }

            // Any status other than 200, including a 401 still present after the refresh attempt,
            // is logged with its body text.
            if (response.statusCode != 200) {
                AppLogger.logDebug(
                    "MiddlewareGraphqlClient",
                    "Error response: ${response.body?.readUtf8()}"
                )
            }

            return response
        }
    }

    class AuthorizationLogInterceptor : ApolloInterceptor {
        override fun <D : Operation.Data> intercept(
            request: ApolloRequest<D>, chain: ApolloInterceptorChain
        ): Flow<ApolloResponse<D>> {

            val operationName = request.operation.name()
            // The name match ignores case; singleOrNull gives null when the header is missing or
            // appears more than once, and that logs as no token.
            val authToken = request.httpHeaders
                ?.singleOrNull { it.name.lowercase() == "Authorization".lowercase() }
                ?.value?.trim()

            // Only whether a token is present is logged, never its value
            val loggedToken = if (authToken == null) null else "<redacted>"

            AppLogger.log(
                "MiddlewareGraphqlClient",
                "Requesting operation: $operationName with token ",
                "\"$loggedToken\""
            )

            // onEach logs each response only as the flow is collected.
            return chain.proceed(request).onEach { response ->
                AppLogger.log(
                    "MiddlewareGraphqlClient", "Response for $operationName: ", response.data.toString()
                )
            }
        }
    }

    companion object {
        val httpInterceptor = lazy { RetryOnUnauthorizedInterceptor() }
        val authorizationInterceptor = lazy { AuthorizationLogInterceptor() }

        /**
         * Building the client reads both interceptor lazies through the factory; the URL is what
         * baseUrl returns for the given host, followed by /graphql.
         */
        val apolloClient: Lazy<ApolloClient> = lazy {
            HttpClientBuilderFactory()().serverUrl(MiddlewareApiEndpoint.baseUrl("https://api.middleware.example") + "/graphql").build()
        }

        /**
         * These four instances have no fields of their own, and all of them use the same
         * apolloClient.
         */
        val Adyen = MiddlewareGraphqlClient()
        val Customer = MiddlewareGraphqlClient()
        val Vouchers = MiddlewareGraphqlClient()
        val FinalizePayment = MiddlewareGraphqlClient()
    }
}
