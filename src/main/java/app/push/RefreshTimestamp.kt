/*
 * Tracks when subscriptions were last refreshed, stored as epoch millis in preferences, and
 * reports whether 15 minutes have passed since then. markRefreshed(true) stores the current time.
 * markRefreshed(false) removes the value, and because a missing value reads as 0, the next
 * isRefreshDue call returns true.
 */
package app.push

import app.host.PreferencesWriter
import app.util.toEpochMillis
import preferences.AppPreferences
import preferences.PreferenceGroup
import java.time.LocalDateTime

object RefreshTimestamp {
    /**
     * Example: a value stored at 10:00:00 and checked at 10:14:59 gives a difference of 899000 ms,
     * so the result is false.
     */
    fun isRefreshDue(): Boolean {
        val timestampPreference = PreferenceGroup.UpdateTimestampsGroup.subscriptionsTimestamp
        val preferences = AppPreferences.instance
        var subscriptionsTimestamp = 0L
        // A stored value of another type throws ClassCastException, which is passed to
        // handleCastError while the timestamp stays 0, making a refresh due.
        try {
            subscriptionsTimestamp = preferences.context
                .getSharedPreferences(timestampPreference.group.name, 0)
                .getLong(timestampPreference.storageKey(), 0L)
        } catch (e: ClassCastException) {
            preferences.handleCastError(timestampPreference, 0L, e)
        }
        // due once 15 minutes have passed
        return (LocalDateTime.now().toEpochMillis() - subscriptionsTimestamp >= 900000L)
    }

    fun markRefreshed(set: Boolean) {
        if (set) {
            val timestampPreference = PreferenceGroup.UpdateTimestampsGroup.subscriptionsTimestamp
            val timestamp = LocalDateTime.now().toEpochMillis()
            PreferencesWriter.write(
                AppPreferences.instance.context,
                timestampPreference.group.name,
                0,
                timestampPreference to timestamp
            )
        } else {
            AppPreferences.instance.removeKey(PreferenceGroup.UpdateTimestampsGroup.subscriptionsTimestamp)
        }
    }
}
