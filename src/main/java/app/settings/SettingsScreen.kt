package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import common.BooleanStateAction

/**
 * Column body with four preference rows, each tied to an index holder and a dialog flag, plus a
 * version row.
 */
class SettingsScreen(
        val firstIndex: MutableIntState,
        val firstDialogOpen: MutableState<Boolean>,
        val secondIndex: MutableIntState,
        val secondDialogOpen: MutableState<Boolean>,
        val thirdIndex: MutableIntState,
        val thirdDialogOpen: MutableState<Boolean>,
        val fourthIndex: MutableIntState,
        val fourthDialogOpen: MutableState<Boolean>
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each click handler is remembered in its own group so it is created only once.
            val firstValue = firstIndex.intValue
            composer.startReplaceGroup(1176348938)
            var firstClick = composer.rememberedValue()
            // Marks an empty slot. Handlers are compared to it by identity, never by equals.
            val empty = Composer.Empty
            if (firstClick === empty) {
                // Captures firstDialogOpen once, so a later SettingsScreen with a different flag
                // holder still reuses this cached handler.
                firstClick = FirstItemClick(firstDialogOpen)
                composer.updateRememberedValue(firstClick)
            }
            composer.endReplaceGroup()
            SettingsComponents.SettingPreferenceItem(2131165693, 2131887220, firstValue, null, false, firstClick as () -> Unit, composer, 196662, 24)

            val secondValue = secondIndex.intValue
            composer.startReplaceGroup(1176356036)
            var secondClick = composer.rememberedValue()
            if (secondClick === empty) {
                secondClick = SecondItemClick(secondDialogOpen)
                composer.updateRememberedValue(secondClick)
            }
            composer.endReplaceGroup()
            SettingsComponents.SettingPreferenceItem(2131165691, 2131887210, secondValue, null, false, secondClick as () -> Unit, composer, 196662, 24)

            val thirdValue = thirdIndex.intValue
            composer.startReplaceGroup(1176363496)
            var thirdClick = composer.rememberedValue()
            if (thirdClick === empty) {
                thirdClick = ThirdItemClick(thirdDialogOpen)
                composer.updateRememberedValue(thirdClick)
            }
            composer.endReplaceGroup()
            SettingsComponents.SettingPreferenceItem(2131165692, 2131887215, thirdValue, null, false, thirdClick as () -> Unit, composer, 196662, 24)

            val fourthValue = fourthIndex.intValue
            composer.startReplaceGroup(1176370889)
            var fourthClick = composer.rememberedValue()
            if (fourthClick === empty) {
                // Unlike rows one to three, this row's handler is a BooleanStateAction given
                // fourthDialogOpen and 1.
                fourthClick = BooleanStateAction(fourthDialogOpen, 1)
                composer.updateRememberedValue(fourthClick)
            }
            composer.endReplaceGroup()
            SettingsComponents.SettingPreferenceItem(2131165644, 2131887207, fourthValue, null, false, fourthClick as () -> Unit, composer, 196662, 24)

            // The version row has no selected value. It shows fixed text instead and passes true
            // where the other rows pass false.
            val versionText = "4.11.1" + ""
            composer.startReplaceGroup(1176385451)
            var versionClick = composer.rememberedValue()
            if (versionClick === empty) {
                versionClick = VersionInfoAction()
                composer.updateRememberedValue(versionClick)
            }
            composer.endReplaceGroup()
            SettingsComponents.SettingPreferenceItem(2131165694, 2131887221, null, versionText, true, versionClick as () -> Unit, composer, 221238, 4)
        }
    }
}
