package app.host

import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

/**
 * Retries a request with the matching method when the server answered with a 5xx status.
 */
class RetryOnServerErrorCondition : (HttpRetryShouldRetryContext, HttpRequest, HttpResponse) -> Boolean {
    override fun invoke(
        retryContext: HttpRetryShouldRetryContext,
        request: HttpRequest,
        response: HttpResponse
    ): Boolean {
        // True only when the method is GET and the status is 500 or above; any other
        // response is not retried.
        return request.method == HttpMethod.Get && response.status.value >= 500
    }
}
