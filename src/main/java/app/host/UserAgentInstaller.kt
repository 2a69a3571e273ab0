/*
 * Sets the Ktor User-Agent header to a fixed app string that ends with the device's Android
 * release.
 */
package app.host

import io.ktor.client.plugins.UserAgentConfig
import android.os.Build

class UserAgentInstaller: Function1<UserAgentConfig, Unit> {
    override fun invoke(config: UserAgentConfig) {
        val userAgent = "com.example.cityride/4.11.1 (Android ${Build.VERSION.RELEASE})"
        config.agent = userAgent
    }
}
