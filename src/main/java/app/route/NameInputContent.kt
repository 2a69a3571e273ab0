/*
 * Lays out the name form: a title, a text field, and Cancel and Save buttons aligned to the right.
 * The field is controlled, so its text comes only from name and each keystroke goes to
 * onValueChange. Nothing is kept until the caller acts on onConfirm.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui.clickableText

@Composable
fun NameInputContent(
    name: String,
    onValueChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp)
    ) {
        Text(
            text = stringResource(R.string.route_name_dialog_title),
            style = MaterialTheme.typography.titleSmall
        )
        // Done only sets the keyboard's action key. No keyboardActions are given, so pressing it
        // does not call onConfirm.
        TextField(
            value = name,
            onValueChange = onValueChange,
            modifier = Modifier.padding(vertical = 16.dp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            clickableText(
                resId = R.string.common_cancel,
                clickHandler = onDismiss
            )
            // Cancel comes first and Save sits last at the right edge, 16dp apart.
            Spacer(Modifier.width(16.dp))
            clickableText(
                resId = R.string.common_save,
                clickHandler = onConfirm
            )
        }
    }
}
