/*
 * When the confirm dialog returns any result, marks the dialog as no longer shown, starts a ready
 * check, attaches a SplashReadyCheck to it and then checks connection and device.
 */
package app.host

import android.os.Build
import app.dialog.ConfirmDialogFragment
import com.jaltatia.SplashActivity
import splash.ReadyCheck
import splash.ReadyCheckApi31

class SplashInitCallback(
    val activity: SplashActivity
) : (ConfirmDialogFragment.Result) -> Unit {
    override fun invoke(it: ConfirmDialogFragment.Result) {
        activity.apply {
            dialogShown = false
            // SDK level S (API 31) and above use ReadyCheckApi31; older versions use ReadyCheck.
            val readyCheck =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ReadyCheckApi31(this)
                } else {
                    ReadyCheck(this)
                }
            readyCheck.start()
            readyCheck.onReady(SplashReadyCheck(this))
            checkConnectionAndDevice()
        }
    }
}
