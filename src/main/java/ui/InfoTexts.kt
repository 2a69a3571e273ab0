package ui

import androidx.annotation.StringRes
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

/** Body copy: a plain text in the given style (app.purchase.TitledText's description). */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, style: TextStyle) {
    Text(text = text, modifier = modifier, style = style)
}

/** A snackbar with [message] while [isShowing]; its close button calls [onDismiss] (app.purchase.PlaceholderInfo). */
@Composable
fun ErrorSnackbar(@StringRes message: Int, isShowing: Boolean, onDismiss: () -> Unit) {
    if (!isShowing) return
    Snackbar(action = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } }) {
        Text(stringResource(message))
    }
}
