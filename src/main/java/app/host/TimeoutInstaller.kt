package app.host

import io.ktor.client.plugins.HttpTimeoutConfig

class TimeoutInstaller : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        // 10000 milliseconds is 10 seconds.
        val timeoutMillis: Long? = 10000L
        // The setter validates the value before it is stored
        config.requestTimeoutMillis = timeoutMillis
    }
}
