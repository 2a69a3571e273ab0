package app.ui

import T.I2_2
import java.time.LocalDate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class DatePickerField(
    val dateState: I2_2,
    val onDateSelected: (LocalDate) -> Unit,
    val pickerController: o0.m_2,
    val showPicker: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The first padding lies outside the click area. The second lies inside it and enlarges
        // the touch target.
        Text(
            text = stringResource(R.string.ok),
            modifier = Modifier
                .padding(end = 16.dp, bottom = 8.dp)
                .clickable(onClick = remember(dateState, onDateSelected, pickerController) { DatePickerConfirmAction(dateState, onDateSelected, pickerController, showPicker) })
                .padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.n
        )
    }
}
