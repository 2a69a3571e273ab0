package app.host

import android.content.Context
import preferences.AppPreferences

object PreferencesWriter {
    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    fun saveToPreferences(context: Context, name: String, mode: Int, pair: Pair<*, *>) {
        val editor = context.getSharedPreferences(name, mode).edit()
        AppPreferences.writeValue(editor, pair)
        editor.apply()
    }
}
