package app.host

import Pb.w_2
import io.ktor.client.network.sockets.ConnectTimeoutException
import request.RetryExceptionRequest
import retry.RetryContext

class RetryOnConnectTimeoutCondition : (RetryContext, RetryExceptionRequest, Throwable) -> Boolean {
    override fun invoke(
        retryContext: RetryContext,
        request: RetryExceptionRequest,
        cause: Throwable
    ): Boolean {
        // Only a connect timeout on a w_2.b request qualifies; any other exception gives false.
        return request.method == w_2.b && cause is ConnectTimeoutException
    }
}
