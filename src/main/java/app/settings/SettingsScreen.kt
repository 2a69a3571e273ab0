package app.settings

import C.k_2
import X.n_2
import X.v0_2
import X.y0_2
import common.BooleanStateAction

/**
 * Column body with four preference rows, each tied to an index holder and a dialog flag, plus a
 * version row.
 */
class SettingsScreen(
        val firstIndex: v0_2,
        val firstDialogOpen: y0_2<Boolean>,
        val secondIndex: v0_2,
        val secondDialogOpen: y0_2<Boolean>,
        val thirdIndex: v0_2,
        val thirdDialogOpen: y0_2<Boolean>,
        val fourthIndex: v0_2,
        val fourthDialogOpen: y0_2<Boolean>
) : (k_2, n_2, Int) -> Unit {

    override fun invoke(columnScope: k_2, composer: n_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.x()
        } else {
            // Each click handler is remembered in its own group so it is created only once.
            val firstValue = firstIndex.h()
            composer.K(1176348938)
            var firstClick = composer.f()
            // Marks an empty slot. Handlers are compared to it by identity, never by equals.
            val empty = n_2.a_2.a
            if (firstClick === empty) {
                // Captures firstDialogOpen once, so a later SettingsScreen with a different flag
                // holder still reuses this cached handler.
                firstClick = FirstItemClick(firstDialogOpen)
                composer.C(firstClick)
            }
            composer.B()
            SettingsComponents.SettingPreferenceItem(2131165693, 2131887220, firstValue, null, false, firstClick as () -> Unit, composer, 196662, 24)

            val secondValue = secondIndex.h()
            composer.K(1176356036)
            var secondClick = composer.f()
            if (secondClick === empty) {
                secondClick = SecondItemClick(secondDialogOpen)
                composer.C(secondClick)
            }
            composer.B()
            SettingsComponents.SettingPreferenceItem(2131165691, 2131887210, secondValue, null, false, secondClick as () -> Unit, composer, 196662, 24)

            val thirdValue = thirdIndex.h()
            composer.K(1176363496)
            var thirdClick = composer.f()
            if (thirdClick === empty) {
                thirdClick = ThirdItemClick(thirdDialogOpen)
                composer.C(thirdClick)
            }
            composer.B()
            SettingsComponents.SettingPreferenceItem(2131165692, 2131887215, thirdValue, null, false, thirdClick as () -> Unit, composer, 196662, 24)

            val fourthValue = fourthIndex.h()
            composer.K(1176370889)
            var fourthClick = composer.f()
            if (fourthClick === empty) {
                // Unlike rows one to three, this row's handler is a BooleanStateAction given
                // fourthDialogOpen and 1.
                fourthClick = BooleanStateAction(fourthDialogOpen, 1)
                composer.C(fourthClick)
            }
            composer.B()
            SettingsComponents.SettingPreferenceItem(2131165644, 2131887207, fourthValue, null, false, fourthClick as () -> Unit, composer, 196662, 24)

            // The version row has no selected value. It shows fixed text instead and passes true
            // where the other rows pass false.
            val versionText = "4.11.1" + ""
            composer.K(1176385451)
            var versionClick = composer.f()
            if (versionClick === empty) {
                versionClick = VersionInfoAction()
                composer.C(versionClick)
            }
            composer.B()
            SettingsComponents.SettingPreferenceItem(2131165694, 2131887221, null, versionText, true, versionClick as () -> Unit, composer, 221238, 4)
        }
    }
}
