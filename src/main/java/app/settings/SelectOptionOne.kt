package app.settings

import X.v0_2
import X.y0_2
import app.host.PreferencesWriter
import options.MapSettings
import preferences.AppPreferences
import preferences.PreferenceGroup

class SelectOptionOne(val selectedIndex: v0_2, val dialogOpen: y0_2<Boolean>) : (Int) -> Unit {

    /**
     * Saves the chosen start-up screen option, then updates selectedIndex, then closes the dialog.
     * The dialog stays open if saving throws.
     */
    override fun invoke(index: Int) {
        val flagsOption = MapSettings.options[index]
        val keyValue = PreferenceGroup.SettingsGroup.startUpScreenValue

        val pair = Pair(keyValue, flagsOption)
        PreferencesWriter.write(AppPreferences.instance.context, keyValue.group.name, 0, pair)
        selectedIndex.g(flagsOption.value)
        dialogOpen.setValue(false)
    }
}
