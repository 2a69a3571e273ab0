/*
 * Converts the picker's selected millis to a LocalDate and hands it to the callback, then closes
 * the picker and clears focus. As a Function0 it can be passed directly as a click handler.
 */
package app.ui

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.focus.FocusManager
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

@OptIn(ExperimentalMaterial3Api::class)
class DatePickerConfirmAction(
    val dateState: DatePickerState,
    val onDateSelected: (LocalDate) -> Unit,
    val pickerController: FocusManager,
    val showPicker: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // A null selection does nothing and leaves the picker open. The millis are read at the UTC
        // offset, so the resulting day does not depend on the device zone.
        dateState.selectedDateMillis?.let { millis ->
            onDateSelected(
                Instant.ofEpochMilli(millis)
                    .atOffset(ZoneOffset.UTC)
                    .toLocalDate()
            )
            showPicker.value = false
            pickerController.clearFocus(false)
        }
    }
}
