/*
 * Draws a tappable "cancel" text label for a dialog, passing the focus manager and the dialog's
 * visibility state to a click action.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.focus.FocusManager

@Composable
fun DialogButtonContent(manager: FocusManager, showDialog: MutableState<Boolean>) {
    Text(
        text = stringResource(R.string.cancel),
        modifier = Modifier
            .padding(bottom = 8.dp)
            .clickable(onClick = remember(manager) { DismissAction(manager, showDialog) })
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.labelMedium
    )
}
