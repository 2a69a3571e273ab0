package app.host

import Eb.U_2

class RetryPluginInstaller: Function1<U_2, Unit> {
    override fun invoke(config: U_2) {
        config.f = 1
        config.a = RetryOnServerErrorCondition()
        config.b = RetryOnConnectTimeoutCondition()
    }
}
