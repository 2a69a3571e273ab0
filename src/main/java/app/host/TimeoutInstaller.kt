package app.host

import Eb.g0_2

class TimeoutInstaller : Function1<g0_2, Unit> {
    override fun invoke(config: g0_2) {
        // 10000 milliseconds is 10 seconds.
        val timeoutMillis: Long? = 10000L
        // Validates the value before it is stored
        g0_2.a(timeoutMillis)
        config.a = timeoutMillis
    }
}
