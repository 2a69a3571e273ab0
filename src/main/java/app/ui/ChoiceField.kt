package app.ui

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The phone number field, with its country code picker, under [label]: the app's TextInputField. */
@Composable
fun ChoiceField(
    @StringRes label: Int,
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
) = TextInputField(label, value, modifier, onValueChange)
