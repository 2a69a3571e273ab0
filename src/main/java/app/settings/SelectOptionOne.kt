/*
 * Handles a choice in the start-up screen dialog by mapping the picked position to a MapSettings
 * entry, saving it under its preference key, showing its title and closing the dialog.
 */
package app.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.host.PreferencesWriter
import settings.MapSettings
import preferences.AppPreferences
import preferences.PreferenceGroup

class SelectOptionOne(val selectedIndex: MutableIntState, val dialogOpen: MutableState<Boolean>) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val flagsOption = MapSettings.entries[index]
        val keyValue = PreferenceGroup.SettingsGroup.startUpScreenValue

        val pair = Pair(keyValue, flagsOption)
        PreferencesWriter.write(AppPreferences.instance.context, keyValue.group.name, 0, pair)
        // The state gets the entry's titleRes, not the position.
        selectedIndex.intValue = flagsOption.titleRes
        dialogOpen.value = false
    }
}
