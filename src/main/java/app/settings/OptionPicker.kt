/*
 * Shows a modal dialog that lists options as a radio-button group, with each option labelled from
 * a string resource and the option at selectedIndex marked. Tapping a row or its radio button
 * reports that row's position through onClick. Dismissing the dialog or pressing its dismiss
 * button calls onClose. The picker keeps no state of its own, so the caller must hide it or pass a
 * new selectedIndex for the mark to move.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.clickableText as DialogTextButton

@Composable
fun optionPicker(
    titleId: Int,
    options: List<Int>,
    selectedIndex: Int,
    onClose: () -> Unit,
    onClick: (Int) -> Unit,
)
{
    AlertDialog(
        onDismissRequest = { onClose() },
        confirmButton = {},
        modifier = Modifier.shadow(4.dp, AlertDialogDefaults.shape),
        dismissButton = {
            DialogTextButton(2131886327) { onClose() }
        },
        title = {
            Text(text = stringResource(id = titleId))
        },
        text = {
            Column(modifier = Modifier.selectableGroup()) {
                // Selection is by list position, so the caller must map the reported index back
                // through the same list order it passed in. An index outside the list, such as -1,
                // marks no row.
                options.forEachIndexed { index, option ->
                    Row(
                        modifier = Modifier.selectable(
                            selected = index == selectedIndex,
                            onClick = { onClick(index) }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio button has the same handler as its row, so tapping either one
                        // reports the same index.
                        RadioButton(selected = index == selectedIndex, onClick = { onClick(index) })
                        Text(
                            text = stringResource(id = option),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface
    )
}
