/*
 * Renders a read-only birthdate field that opens a Material date picker dialog. The chosen date
 * flows from the dialog's OK button through DatePickerConfirmAction to onValueChange. The allowed
 * range runs from 110 years ago up to `years` years ago. That range is computed once into
 * remembered states, which both the picker's year range and DateRangeSelectableDates read. The
 * dialog shows while showDialog is true, which happens when the field gains focus or the trailing
 * icon is toggled.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.util.toEpochMillis

@ExperimentalMaterial3Api
@Composable
fun DatePickerField(
    date: LocalDate?,
    alpha: Int?,
    years: Int?,
    onValueChange: (LocalDate?) -> Unit
) {
    val manager = LocalFocusManager.current
    val showDialog = remember { mutableStateOf(false) }
    val currentDate = remember { mutableStateOf(LocalDate.now()) }
    // These remember calls have no keys, so the bounds are fixed at first composition. A later
    // change to `years` does not move them.
    val minYearState = remember { mutableIntStateOf(currentDate.value.minusYears(110).year) }
    // A null `years` counts as 0, which makes the current year the latest allowed one. With years
    // = 18, the latest year is 18 years back.
    val maxYearState = remember { mutableIntStateOf(currentDate.value.minusYears(years?.toLong() ?: 0).year) }
    val minDateValueState = remember { mutableLongStateOf(currentDate.value.minusYears(110).atStartOfDay().toEpochMillis()) }
    val maxDateValueState = remember { mutableLongStateOf(currentDate.value.minusYears(years?.toLong() ?: 0).atStartOfDay().toEpochMillis()) }
    // When `years` is set, the picker opens on the month of the latest allowed date; otherwise
    // null is passed.
    val currentUtcMillis = years?.let { maxDateValueState.longValue }
    val utcTimeRange = minYearState.intValue..maxYearState.intValue
    val selectableDates = DateRangeSelectableDates(years, minYearState, maxYearState, minDateValueState, maxDateValueState)
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = null,
        initialDisplayedMonthMillis = currentUtcMillis,
        yearRange = utcTimeRange,
        selectableDates = selectableDates
    )
    // The field is read-only: typed input is dropped, and focusing it opens the dialog. A null
    // date shows as empty text.
    TextInput(
        label = R.string.birthdate,
        placeholder = 2131887051,
        value = InputFieldValue(date?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: "", errorMessageRes = alpha),
        readOnly = true,
        trailingContent = { DatePickerTrailingIcon(showDialog) },
        maxLength = 10,
        onFocus = { setBoolState(showDialog, true) },
        onValueChange = {}
    )
    // The dialog leaves composition once showDialog turns false, whether through confirm, a
    // dismiss request or the icon toggle.
    if (showDialog.value) {
        // A dismiss request only closes the dialog and never calls onValueChange, so the field
        // keeps its last date.
        DatePickerDialog(
            onDismissRequest = { setBoolState(showDialog, false) },
            confirmButton = { DatePickerConfirmButton(datePickerState, onValueChange, manager, showDialog) },
            dismissButton = { DialogButtonContent(manager, showDialog) }
        ) {
            DatePickerDialogContent(datePickerState = datePickerState)
        }
    }
}

/**
 * Shared setter used for the focus and dismiss callbacks.
 */
fun setBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The click action is remembered against the date state, the callback and the focus manager;
 * showPicker is not one of the keys.
 */
@ExperimentalMaterial3Api
@Composable
fun DatePickerConfirmButton(
    dateState: DatePickerState,
    onDateSelected: (LocalDate) -> Unit,
    pickerController: FocusManager,
    showPicker: MutableState<Boolean>) {
        // The first padding lies outside the clickable area and the second inside it. Only the
        // inner padding enlarges the touch target.
        Text(
            text = stringResource(R.string.ok),
            modifier = Modifier
                .padding(end = 16.dp, bottom = 8.dp)
                .clickable(onClick = remember(dateState, onDateSelected, pickerController) { DatePickerConfirmAction(dateState, onDateSelected, pickerController, showPicker) })
                .padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelMedium
        )
}
