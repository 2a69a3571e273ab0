/*
 * Shows a date-range icon that flips the given visibility state when tapped, which opens or closes
 * the picker dialog.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun DatePickerTrailingIcon(showState: MutableState<Boolean>) {
        // No content description is given, and the unkeyed remember keeps the first showState it
        // received.
        Icon(
            Icons.Filled.DateRange,
            null,
            Modifier.clickable(onClick = remember { { showState.value = !showState.value } })
        )
}
