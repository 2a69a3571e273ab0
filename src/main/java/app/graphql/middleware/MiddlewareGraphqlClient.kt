package app.graphql.middleware

import app.push.AppLogger
import app.push.NotificationSettings
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import okio.Buffer

class MiddlewareGraphqlClient {

    class RetryOnUnauthorizedInterceptor : HttpInterceptor {
        override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
            val logBuffer = Buffer()
            request.body?.writeTo(logBuffer)
            val content = logBuffer.readUtf8()
            AppLogger.log("MiddlewareGraphqlClient", "Request sent: ", content)

            var response = chain.proceed(request)

            // Only one retry is made; a second 401 is returned to the caller as is.
            if (response.statusCode == 401) {
                AppLogger.log(
                    "MiddlewareGraphqlClient", "401 received when calling to " + request.url, null
                )

                // The header name match is case-sensitive here, unlike the lookup in
                // AuthorizationLogInterceptor; a missing header gives null.
                val authorization =
                    request.headers.firstOrNull { it.name == "Authorization" }?.value?.removePrefix("Bearer ")
                val newToken = NotificationSettings.refreshToken(authorization, false)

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
                    // The caller sees the retry's response in place of the original 401.
                    response = chain.proceed(retryRequest)
                } else
                    AppLogger.log(
                        "MiddlewareGraphqlClient",
                        "Retry call to " + request.url + " isn't possible, a valid token couldn't be retrieved",
                        null
                    )
            }

            // Any non-200 status, including one left after a failed retry, is logged at debug
            // level.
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
            // singleOrNull gives null when the header is missing or appears more than once, so
            // duplicates are logged as no token.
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

            // Each emitted response is logged and passed on unchanged.
            return chain.proceed(request).onEach { response ->
                AppLogger.log(
                    "MiddlewareGraphqlClient", "Response for $operationName: ", response.data.toString()
                )
            }
        }
    }

    companion object {
        /**
         * Default lazy is synchronized, so each interceptor is created once on first access and
         * shared by every builder.
         */
        val httpInterceptor = lazy { RetryOnUnauthorizedInterceptor() }
        val authorizationInterceptor = lazy { AuthorizationLogInterceptor() }
    }
}
