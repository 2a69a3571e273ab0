package app.ui

import T.I2_2
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

class DatePickerConfirmAction(
    val dateState: I2_2,
    val onDateSelected: (LocalDate) -> Unit,
    val pickerController: o0.m_2,
    val showPicker: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // With no selection, nothing happens and the picker stays open.
        dateState.c()?.let { millis ->
            onDateSelected(
                Instant.ofEpochMilli(millis)
                    .atOffset(ZoneOffset.UTC)
                    .toLocalDate()
            )
            showPicker.value = false
            pickerController.p(false)
        }
    }
}
