/*
 * Finishes the held SplashActivity whenever back is pressed; the callback argument itself is not
 * used.
 */
package app.host

import androidx.activity.OnBackPressedCallback
import com.jaltatia.SplashActivity

class SplashBackPressCallback(
    val activity: SplashActivity
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        activity.finish()
    }
}
