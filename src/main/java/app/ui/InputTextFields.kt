package app.ui

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

/** The ui kit's labelled input field (TextInput) as the ride-time ticket form's parts (PlanButtonsContent, SubscriptionContent) name it. */
@Composable
fun InputTextField(
    @StringRes label: Int?,
    @StringRes placeholder: Int,
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int,
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit,
) = TextInput(label, placeholder, value, modifier, keyboardType, maxLength = maxLength, singleLine = singleLine, onValueChange = onValueChange)
