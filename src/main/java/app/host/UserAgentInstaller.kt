package app.host

import Eb.v0_2
import android.os.Build

class UserAgentInstaller: Function1<v0_2, Unit> {
    override fun invoke(config: v0_2) {
        // Example: on Android 14 this yields "com.example.cityride/4.11.1 (Android 14)".
        val userAgent = "com.example.cityride/4.11.1 (Android ${Build.VERSION.RELEASE})"
        config.a = userAgent
    }
}
