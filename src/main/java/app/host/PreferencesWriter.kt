/*
 * Writes one key and value pair to the named SharedPreferences file through the AppPreferences
 * writeValue helper.
 */
package app.host

import android.content.Context
import preferences.AppPreferences
import preferences.AppPreferencesKey

object PreferencesWriter {
    fun write(context: Context, name: String, mode: Int, pair: Pair<AppPreferencesKey, Any?>) {
        val editor = context.getSharedPreferences(name, mode).edit()
        AppPreferences.run { editor.writeValue(pair) }
        // apply saves the change in the background and does not report failure.
        editor.apply()
    }
}
