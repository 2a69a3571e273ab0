package fcm

import app.push.AppLogger
import app.push.RegistrationState
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * The end of FCMManagement.TokenFetcher's token request: the token is logged; when it can't be had, the device
 * is marked as needing registration, as a failed token fetch of PushRegistrar leaves it.
 */
class TokenCompleteListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            AppLogger.log("FCMManagement", "Firebase token: ", task.result)
        } else {
            AppLogger.logError("FCMManagement", "Fetching FCM registration token failed", task.exception ?: IllegalStateException("No token"))
            AppPreferences.Helper.saveEntry(PreferenceGroup.FirebaseGroup.registerDeviceStatus to RegistrationState.RegisterNeeded)
        }
    }
}
