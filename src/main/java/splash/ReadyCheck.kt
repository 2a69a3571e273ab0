package splash

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.check.BlockCheck

/** Holds the activity's system splash screen (androidx core-splashscreen) until the app is ready. */
open class ReadyCheck(val activity: Activity) {
    private var splashScreen: SplashScreen? = null

    fun start() {
        splashScreen = activity.installSplashScreen()
    }

    fun onReady(check: BlockCheck) {
        splashScreen?.setKeepOnScreenCondition { check.isNotBlocked() }
    }
}

/** The same on Android 12 and later, where the system draws the splash screen itself. */
class ReadyCheckApi31(activity: Activity) : ReadyCheck(activity)
