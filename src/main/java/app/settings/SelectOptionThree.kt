/*
 * Handles a choice in the refresh time dialog by mapping the picked position to a RefreshInterval
 * entry, saving it under its preference key, showing its title and closing the dialog.
 */
package app.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.host.PreferencesWriter
import settings.RefreshInterval as RefreshTime
import preferences.AppPreferences
import preferences.PreferenceGroup

class SelectOptionThree(val selectedIndex: MutableIntState, val dialogOpen: MutableState<Boolean>) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val flagsOption = RefreshTime.entries[index]
        val keyValue = PreferenceGroup.SettingsGroup.refreshTimeValue

        val pair = Pair(keyValue, flagsOption)
        // The group name passed is taken from the key's own group.
        PreferencesWriter.write(AppPreferences.instance.context, keyValue.group.name, 0, pair)
        selectedIndex.intValue = flagsOption.titleRes
        dialogOpen.value = false
    }
}
