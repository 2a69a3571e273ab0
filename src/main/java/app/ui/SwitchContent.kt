/*
 * Draws the trailing arrow icon of an exposed dropdown menu. The icon's expanded look follows
 * isChecked.
 */
package app.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwitchContent(isChecked: MutableState<Boolean>) {
    // Reading isChecked.value here makes this composable recompose whenever the flag changes.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = isChecked.value)
}
