package app.push

import app.host.PreferencesWriter
import preferences.AppPreferences
import preferences.PreferenceGroup
import java.util.UUID

object DeviceUuidProvider {

    /**
     * Return a stable unique ID for this device. If not found in SharedPreferences, generate a new random one, save it, and return it.
     */
    fun getOrCreateDeviceUuid(): String {
        val uuidPreference = PreferenceGroup.FirebaseGroup.deviceUuid
        val existingUuid = AppPreferences.Helper.getString(uuidPreference)
        // A stored value is returned unchanged, so the ID stays the same across calls until the
        // preference is removed.
        if (existingUuid != null) {
            AppLogger.log("UUID", " --> ", existingUuid)
            return existingUuid
        } else {
            val newUuid = UUID.randomUUID().toString()
            // The new ID is saved before returning, so the next call reads it back.
            PreferencesWriter.write(
                AppPreferences.instance.context,
                uuidPreference.group.name,
                0,
                uuidPreference to newUuid
            )
            AppLogger.log("UUID", " --> ", newUuid)
            return newUuid
        }
    }
}
