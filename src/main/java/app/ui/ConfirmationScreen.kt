package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Screen that asks for the password before an action: the caller's content, an optional sub text,
 * the password field, and a confirm and a cancel button. The typed text stays in the screen until
 * confirm hands it to onConfirm; password gives the starting text and the error shown under the
 * field.
 */
@Composable
fun ConfirmationScreen(
    @StringRes screenTitle: Int,
    password: TextFieldValue,
    onConfirm: (String) -> Unit,
    onBack: () -> Unit,
    @StringRes subText: Int? = null,
    isLoading: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    var text by remember { mutableStateOf(password.text) }
    SmartbikeScaffold(
        title = screenTitle,
        isLoading = isLoading,
        bottomBar = { modifier ->
            Column(modifier) {
                // Confirm stays disabled until something is typed.
                BorderedButton(Modifier.fillMaxWidth(), R.string.confirm, enabled = text.isNotEmpty()) { onConfirm(text) }
                BorderedButton(Modifier.fillMaxWidth().padding(top = 8.dp), R.string.cancel, ButtonStyle.Secondary, onClick = onBack)
            }
        },
    ) {
        content()
        if (subText != null) {
            Text(stringResource(subText), Modifier.padding(vertical = 16.dp), style = MaterialTheme.typography.bodyMedium)
        }
        TextInput(
            label = R.string.field_name_change_password_current,
            placeholder = R.string.field_name_change_password_current,
            value = password.copy(text = text),
            keyboardType = KeyboardType.Password,
            maxLength = 100,
            isLastField = true,
            onValueChange = { text = it },
        )
    }
}
