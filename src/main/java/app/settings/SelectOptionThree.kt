package app.settings

import X.v0_2
import X.y0_2
import app.host.PreferencesWriter
import options.RefreshTime
import preferences.AppPreferences
import preferences.PreferenceGroup

class SelectOptionThree(val selectedIndex: v0_2, val dialogOpen: y0_2<Boolean>) : (Int) -> Unit {

    /**
     * Saves the chosen refresh time option, then updates selectedIndex, then closes the dialog.
     * The dialog stays open if saving throws.
     */
    override fun invoke(index: Int) {
        val flagsOption = RefreshTime.options[index]
        val keyValue = PreferenceGroup.SettingsGroup.refreshTimeValue

        val pair = Pair(keyValue, flagsOption)
        PreferencesWriter.write(AppPreferences.instance.context, keyValue.group.name, 0, pair)
        selectedIndex.g(flagsOption.value)
        dialogOpen.setValue(false)
    }
}
