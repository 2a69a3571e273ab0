package app.host

import Pb.w_2
import request.RetryRequest
import response.RetryResponse
import retry.RetryContext

/**
 * Retries a request with the matching method when the server answered with a 5xx status.
 */
class RetryOnServerErrorCondition : (RetryContext, RetryRequest, RetryResponse) -> Boolean {
    override fun invoke(
        retryContext: RetryContext,
        request: RetryRequest,
        response: RetryResponse
    ): Boolean {
        // True only when the method equals w_2.b and the status is 500 or above; any other
        // response is not retried.
        return request.method == w_2.b && response.status().value >= 500
    }
}
