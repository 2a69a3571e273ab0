package app.settings

import X.v0_2
import X.y0_2
import app.host.PreferencesWriter
import options.MapType
import preferences.AppPreferences
import preferences.PreferenceGroup

class SelectOptionTwo(val selectedIndex: v0_2, val dialogOpen: y0_2<Boolean>) : (Int) -> Unit {

    /**
     * Saves the chosen map type option, then updates selectedIndex, then closes the dialog. The
     * dialog stays open if saving throws.
     */
    override fun invoke(index: Int) {
        val flagsOption = MapType.options[index]
        val keyValue = PreferenceGroup.SettingsGroup.mapTypeValue

        val pair = Pair(keyValue, flagsOption)
        PreferencesWriter.write(AppPreferences.instance.context, keyValue.group.name, 0, pair)
        selectedIndex.g(flagsOption.value)
        dialogOpen.setValue(false)
    }
}
