/*
 * Reads and writes typed values in SharedPreferences, taking the file from each key's group and
 * the entry name from its storage key. Every Helper function goes through the companion's
 * instance, which must be assigned first. Writes hand each pair to writeValue, which picks the
 * editor call from the value's runtime type. A read that finds a stored value of another type logs
 * the ClassCastException, deletes the entry and returns the caller's default.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import app.host.PreferencesWriter
import app.push.AppLogger
import app.dorrotix.FailureCause

class AppPreferences(val context: Context) {

    object Helper {
        fun saveAll(values: List<Pair<AppPreferencesKey, Any?>>) {
            // Example: pairs for two SettingsGroup keys and one TokensGroup key open two editors,
            // and the settings editor is applied with both of its values.
            val preferences = instance
            // One editor per preferences file, applied once all its values are written
            values
                .map { it.first.group }
                .distinct()
                .forEach { group ->
                    val editor = preferences.getPreferences(group).edit()
                    // If a key appears twice within one group, the later pair overwrites the
                    // earlier one before apply.
                    values.filter { it.first.group == group }.forEach { editor.writeValue(it) }
                    editor.apply()
                }
        }

        /**
         * Writes a single pair through PreferencesWriter using the group's file name, instead of
         * opening an editor here.
         */
        fun saveEntry(data: Pair<AppPreferencesKey, Any?>) {
            val preferencesName = data.first.group.name
            PreferencesWriter.write(instance.context, preferencesName, 0, data)
        }

        fun getBoolean(key: AppPreferencesKey, default: Boolean): Boolean =
            try {
                instance.getPreferences(key.group).getBoolean(key.storageKey(), default)
            } catch (e: ClassCastException) {
                instance.handleCastError(key, default, e)
                default
            }

        /**
         * Maps the stored Int back to the constant of default's class that has the same code. A
         * missing entry, an unmatched code or a non-enum class yields default. Example: a stored 2
         * returns the constant whose code is 2.
         */
        fun <T : CodeProvider> getEnum(key: AppPreferencesKey, default: T): T =
            try {
                instance.getPreferences(key.group).getInt(key.storageKey(), default.code)
                    .let { storedCode ->
                        default.javaClass.enumConstants?.find { it.code == storedCode } ?: default
                    }
            } catch (e: ClassCastException) {
                instance.handleCastError(key, default, e)
                default
            }

        fun getInt2(key: AppPreferencesKey, default: Int): Int =
            try {
                instance.getPreferences(key.group).getInt(key.storageKey(), default)
            } catch (e: ClassCastException) {
                instance.handleCastError(key, default, e)
                default
            }

        fun getLong2(key: AppPreferencesKey, default: Long): Long =
            try {
                instance.getPreferences(key.group).getLong(key.storageKey(), default)
            } catch (e: ClassCastException) {
                instance.handleCastError(key, default, e)
                default
            }

        // The stored value has the form "<code>_<value code>", as written by CodedValue.encode()
        fun getCompound(key: AppPreferencesKey, default: FailureCause.UnknownCause): CodedValue =
            try {
                (instance.getPreferences(key.group)
                    .getString(key.storageKey(), null)
                    ?: default.encode())
                    .split("_")
                    .let { default.create(it[0].toInt(), it[1].toIntOrNull()) }
                    ?: default
            } catch (e: ClassCastException) {
                // This runs when the entry is not a String. When there is no entry at all,
                // default.encode() is split instead, so create receives the default's own codes.
                instance.handleCastError(key, default, e)
                default
            }

        fun getString(key: AppPreferencesKey): String? =
            try {
                instance.getPreferences(key.group).getString(key.storageKey(), null)
            } catch (e: ClassCastException) {
                instance.handleCastError(key, null, e)
                null
            }
    }

    /**
     * Removing the key means the next read finds no entry and returns its default without failing
     * again.
     */
    fun handleCastError(key: AppPreferencesKey, value: Any?, e: ClassCastException) {
        AppLogger.logError(
            "AppPreferences",
            "ClassCastException at key ${key.storageKey()}. Removing key and returning defaultValue.",
            e
        )
        removeKey(key)
    }

    /**
     * Groups that share a name open the same file.
     */
    fun getPreferences(group: PreferenceGroup): SharedPreferences =
        context.getSharedPreferences(group.name, Context.MODE_PRIVATE)

    fun removeKey(key: AppPreferencesKey) {
        getPreferences(key.group).edit().remove(key.storageKey()).apply()
    }

    companion object {
        /**
         * Set this before any Helper call; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AppPreferences

        fun SharedPreferences.Editor.writeValue(data: Pair<AppPreferencesKey, Any?>) {
            val key = data.first.storageKey()
            // A null value removes the key. A CodeProvider is stored as its Int code and read back
            // by getEnum, and a CodedValue is stored as its encoded string and read back by
            // getCompound. Any other type is only logged, and nothing is written for it.
            when (val value = data.second) {
                null -> this.remove(key)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is CodeProvider -> putInt(key, value.code)
                is CodedValue -> putString(key, value.encode())
                else -> AppLogger.logError(
                    "AppPreferences",
                    "trying to save an unknown class at key $key.",
                    Exception("Incompatible type")
                )
            }
        }
    }
}
