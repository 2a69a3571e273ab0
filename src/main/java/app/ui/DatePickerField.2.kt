package app.ui

import J0.N0_2
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import utils.toEpochMillis

@ExperimentalMaterial3Api
@Composable
fun DatePickerField(
    date: LocalDate?,
    alpha: Int?,
    years: Int?,
    onValueChange: (LocalDate?) -> Unit
) {
    val manager = N0_2.g_4.current
    val showDialog = remember { mutableStateOf(false) }
    // Today is read once and kept. These remember calls have no keys, so a later change to years
    // leaves the bounds as they are.
    val currentDate = remember { mutableStateOf(LocalDate.now()) }
    val minYearState = remember { mutableIntStateOf(currentDate.value.minusYears(110).year) }
    // The latest year is years before today. For example, years = 18 makes it 18 years back, and
    // null makes it this year.
    val maxYearState = remember { mutableIntStateOf(currentDate.value.minusYears(years?.toLong() ?: 0).year) }
    // The earliest date is 110 years before today, at start of day.
    val minDateValueState = remember { mutableLongStateOf(toEpochMillis(currentDate.value.minusYears(110).atStartOfDay())) }
    val maxDateValueState = remember { mutableLongStateOf(toEpochMillis(currentDate.value.minusYears(years?.toLong() ?: 0).atStartOfDay())) }
    // With years null, the picker opens on its default month. Otherwise it opens on the latest
    // allowed date.
    val currentUtcMillis = years?.let { maxDateValueState.longValue }
    val utcTimeRange = minYearState.intValue..maxYearState.intValue
    val selectableDates = DateRangeSelectableDates(years, minYearState, maxYearState, minDateValueState, maxDateValueState)
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = null,
        initialDisplayedMonthMillis = currentUtcMillis,
        yearRange = utcTimeRange,
        selectableDates = selectableDates
    )
    // The field is read-only: typed input is dropped, and a click opens the dialog. A null date
    // shows as empty text.
    InputTextField(
        labelRes = R.string.birthdate,
        placeholderRes = 2131887051,
        value = InputFieldValue(date?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: "", alpha),
        readOnly = true,
        trailingIcon = { DatePickerTrailingIcon(showDialog) },
        maxLength = 10,
        onClick = { setBoolState(showDialog, true) },
        onValueChange = {}
    )
    // The dialog is composed only while showDialog is true.
    if (showDialog.value) {
        DatePickerDialog(
            onDismissRequest = { setBoolState(showDialog, false) },
            confirmButton = { DatePickerConfirmButton(datePickerState, onValueChange, manager, showDialog) },
            dismissButton = { DialogButtonContent(manager, showDialog) }
        ) {
            DatePickerDialogContent(datePickerState = datePickerState)
        }
    }
}

fun setBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
