/*
 * Configures Ktor request retry for at most one retry, on server errors or connect timeouts.
 */
package app.host

import io.ktor.client.plugins.HttpRequestRetryConfig

class RetryPluginInstaller: Function1<HttpRequestRetryConfig, Unit> {
    override fun invoke(config: HttpRequestRetryConfig) {
        // One retry means at most two attempts per request.
        config.maxRetries = 1
        config.retryIf(block = RetryOnServerErrorCondition())
        config.retryOnExceptionIf(block = RetryOnConnectTimeoutCondition())
    }
}
