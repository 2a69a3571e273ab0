/*
 * Each entry point raises inProgress, sends one backend request and writes the resulting
 * RegistrationState under registerDeviceStatus before lowering the flag. registerWithFreshToken
 * first fetches an FCM token, then hands off to registerDevice, which lowers the flag itself. A
 * failed token fetch or register request stores RegisterNeeded, and a failed unregister stores
 * UnregisterNeeded. Success in either direction stores UpToDate.
 */
package app.push

import app.host.PreferencesWriter
import com.google.firebase.messaging.FirebaseMessaging
import com.jaltatia.api.requests.RegisterDeviceRequest
import com.jaltatia.api.requests.UnregisterDeviceRequest
import kotlinx.coroutines.tasks.await
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * Registers or unregisters the app with the backend as a push notification recipient.
 * The registration includes this device's individual FCM identifier.
 */
internal object PushRegistrar {

    /**
     * Set true at the start of each call below and false at each of their returns; nothing in this
     * object reads it.
     */
    var inProgress = false

    /**
     * Register this device using a provided FCM token [fcmToken], suspending until the request completes.
     * [turnedPermissionON] is stored locally and sent with the request.
     */
    suspend fun registerDevice(fcmToken: String, turnedPermissionON: Boolean) {
        inProgress = true
        AppLogger.log(TAG, "Call to registerDevice() [with fcmToken version]", null)

        // The permission choice is written before the request is sent, so it is stored even when
        // registration fails.
        val permissionPreference = PreferenceGroup.AppDataGroup.pushPermissionOnLoginStatus
        PreferencesWriter.write(
            AppPreferences.instance.context,
            permissionPreference.group.name,
            0,
            permissionPreference to turnedPermissionON
        )

        val result = RegisterDeviceRequest.send(
            fcmToken = fcmToken,
            notificationsEnabled = turnedPermissionON,
        )

        // Example: an error result stores RegisterNeeded, recording that registration is still
        // outstanding; a clean result stores UpToDate.
        val registrationState =
            if (result.hasError()) RegistrationState.RegisterNeeded else RegistrationState.UpToDate
        val statusPreference = PreferenceGroup.FirebaseGroup.registerDeviceStatus
        PreferencesWriter.write(
            AppPreferences.instance.context,
            statusPreference.group.name,
            0,
            statusPreference to registrationState
        )

        inProgress = false
    }

    /**
     * Register this device, suspending until the request completes.
     * This version obtains an FCM registration token in an asynchronous Task then completes the rest of [registerDevice].
     */
    suspend fun registerWithFreshToken(turnedPermissionON: Boolean) {
        inProgress = true
        AppLogger.log(TAG, "Call to registerDevice() [without fcmToken version]", null)

        val result: String?
        try {
            // await suspends until the Firebase token Task completes and rethrows its failure,
            // which the catch below turns into RegisterNeeded without sending any request.
            result = FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            AppLogger.logError(
                TAG, "Fetching FCM registration token failed", e
            )
            val statusPreference = PreferenceGroup.FirebaseGroup.registerDeviceStatus
            PreferencesWriter.write(
                AppPreferences.instance.context,
                statusPreference.group.name,
                0,
                statusPreference to RegistrationState.RegisterNeeded
            )
            inProgress = false
            return
        }
        // inProgress is not cleared here because registerDevice sets it again and lowers it when
        // it finishes.
        registerDevice(fcmToken = result!!, turnedPermissionON = turnedPermissionON)
    }

    suspend fun unregisterDevice() {
        inProgress = true

        val result = UnregisterDeviceRequest.send()
        // On failure only UnregisterNeeded is recorded; the stored access refresh time is left in
        // place.
        if (result.hasError()) {
            val statusPreference = PreferenceGroup.FirebaseGroup.registerDeviceStatus
            PreferencesWriter.write(
                AppPreferences.instance.context,
                statusPreference.group.name,
                0,
                statusPreference to RegistrationState.UnregisterNeeded
            )
            inProgress = false
            return
        }

        AppLogger.logNoSecret(
            TAG, "unregisterDevice success"
        )
        val statusPreference = PreferenceGroup.FirebaseGroup.registerDeviceStatus
        PreferencesWriter.write(
            AppPreferences.instance.context,
            statusPreference.group.name,
            0,
            statusPreference to RegistrationState.UpToDate
        )

        // The access refresh time is removed only after a successful unregister.
        AppPreferences.instance.removeKey(PreferenceGroup.TokensGroup.userAccessRefreshTime)

        inProgress = false
    }

    private const val TAG = "PushNotificationsUtils"
}
