package app.ui

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Answers a message dialog can give back to whoever asked for it. */
object MessageDialog {
    enum class Result { Confirmed, Dismissed, Cancelled }
}

/** Alert with an optional title, a message and one OK button; OK and outside taps call onDismiss. */
@Composable
fun MessageDialog(
    @StringRes title: Int? = null,
    @StringRes body: Int? = null,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(stringResource(it)) } },
        text = body?.let { { Text(stringResource(it)) } },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
    )
}
