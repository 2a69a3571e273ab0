/*
 * Handles a choice in the distance unit dialog by mapping the picked position to a DistanceUnit
 * entry, saving it under its preference key, showing its title and closing the dialog.
 */
package app.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.host.PreferencesWriter
import app.units.DistanceUnit
import preferences.AppPreferences
import preferences.PreferenceGroup

class SelectOptionFour(val selectedIndex: MutableIntState, val dialogOpen: MutableState<Boolean>) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // An index outside the entries list throws.
        val flagsOption = DistanceUnit.entries[index]
        val keyValue = PreferenceGroup.SettingsGroup.distanceUnitValue

        val pair = Pair(keyValue, flagsOption)
        PreferencesWriter.write(AppPreferences.instance.context, keyValue.group.name, 0, pair)
        selectedIndex.intValue = flagsOption.titleRes
        dialogOpen.value = false
    }
}
