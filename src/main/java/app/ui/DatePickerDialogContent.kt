/*
 * Shows a Material 3 date picker driven by the given state, with its title, headline and
 * input-mode toggle all turned off.
 */
package app.ui

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialogContent(datePickerState: DatePickerState) {
    DatePicker(state = datePickerState, title = null, headline = null, showModeToggle = false)
}
