/*
 * Draws five settings rows: four show a stored value read from their own index state and open
 * their dialog when tapped, and the last row shows a fixed version text.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Each row uses one index state for its displayed value and one boolean state that its tap sets to
 * true; nothing here sets those back to false.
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
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Each click handler is remembered in its own group so it is created only once.
        val firstValue = firstIndex.intValue
        val firstClick = remember { { firstDialogOpen.value = true } }
        // The value slot gets the index state's number and the text slot is null; the version row
        // reverses this.
        SettingsItem(2131165693, 2131887220, firstValue, null, false, firstClick)

        // Reading intValue during composition makes the screen recompose when that index state
        // changes.
        val secondValue = secondIndex.intValue
        val secondClick = remember { { secondDialogOpen.value = true } }
        SettingsItem(2131165691, 2131887210, secondValue, null, false, secondClick)

        val thirdValue = thirdIndex.intValue
        val thirdClick = remember { { thirdDialogOpen.value = true } }
        SettingsItem(2131165692, 2131887215, thirdValue, null, false, thirdClick)

        val fourthValue = fourthIndex.intValue
        val fourthClick = remember { { fourthDialogOpen.value = true } }
        SettingsItem(2131165644, 2131887207, fourthValue, null, false, fourthClick)

        val versionText = "4.11.1" + ""
        // The version row only shows the version; it has no press effect and its tap does nothing.
        val versionClick = remember { {} }
        SettingsItem(2131165694, 2131887221, null, versionText, true, versionClick)
    }
}
