/*
 * Renders a full-width bordered row that holds a checkbox and a label taken from a string
 * resource, and a tap anywhere on the row toggles it. The checked state is hoisted: the row only
 * reports the new value through onCheckedChange and shows whatever checked value the caller passes
 * back in.
 */
package app.report

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun CheckboxItem(
    @StringRes titleRes: Int,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    // onValueChange ignores the value that toggleable supplies and sends !checked instead, which
    // is the same flipped state; for example, checked = true sends false.
    Row(
        modifier = modifier
            .fillMaxWidth()
            // border color resource
            .border(1.dp, colorResource(id = 2131034231))
            .toggleable(
                value = checked,
                enabled = true,
                role = null,
                onValueChange = { onCheckedChange(!checked) },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The whole row toggles, so the checkbox itself has no click handler.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier.minimumInteractiveComponentSize(),
        )
        Text(text = stringResource(id = titleRes))
    }
}
