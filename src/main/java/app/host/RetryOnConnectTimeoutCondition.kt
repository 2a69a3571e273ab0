package app.host

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

class RetryOnConnectTimeoutCondition : (HttpRetryShouldRetryContext, HttpRequestBuilder, Throwable) -> Boolean {
    override fun invoke(
        retryContext: HttpRetryShouldRetryContext,
        request: HttpRequestBuilder,
        cause: Throwable
    ): Boolean {
        // Only a connect timeout on a GET request qualifies; any other exception gives false.
        return request.method == HttpMethod.Get && cause is ConnectTimeoutException
    }
}
