@file:JvmName("ErrorDialogs")

package app.ui

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.domain.ErrorCode

// Clickable text line used as a dialog button.
@Composable
fun clickableText(resId: Int, clickHandler: () -> Unit) {
    Text(
        text = stringResource(resId),
        modifier = Modifier.clickable(onClick = clickHandler).padding(4.dp),
        style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.primary)
    )
}

// Dialog message; may hold simple HTML such as <br>.
@Composable
private fun messageText(text: String) {
    HtmlText(text, style = MaterialTheme.typography.bodyMedium)
}

// The error alert with optional title, message and confirm button.
@Composable
fun errorAlert(
    titleRes: Int? = null,
    messageRes: Int? = null,
    message: String? = null,
    onAction: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    primaryRes: Int? = null,
    secondaryRes: Int = R.string.ok,
) {
    // Tapping outside or pressing back runs only onAction. Neither onDismiss nor onCancel is
    // called.
    AlertDialog(
        onDismissRequest = { onAction?.invoke() },
        modifier = Modifier.shadow(4.dp, AlertDialogDefaults.shape),
        title = { titleRes?.let { Text(stringResource(it)) } },
        text = {
            when {
                // messageRes takes precedence over message. If both are null, the text slot stays
                // empty.
                messageRes != null -> messageText(stringResource(messageRes))
                message != null -> messageText(message)
            }
        },
        confirmButton = {
            primaryRes?.let {
                // This button exists only when primaryRes is set. It runs onAction first, then
                // onCancel.
                clickableText(it) {
                    onAction?.invoke()
                    onCancel?.invoke()
                }
            }
        },
        dismissButton = {
            clickableText(secondaryRes) {
                // This button is always shown. It runs onAction first, then onDismiss.
                onAction?.invoke()
                onDismiss?.invoke()
            }
        },
        containerColor = MaterialTheme.colorScheme.surface
    )
}

/**
 * Shows an error alert whose message is the given text followed by "<br>" and the error code's text.
 */
@Composable
fun errorMessage(
    titleRes: Int? = null,                      // optional title
    messageRes: Int,                            // first line
    errorCode: ErrorCode,
    onAction: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    primaryRes: Int? = null,
    secondaryRes: Int = R.string.ok
) {
    // messageRes is forced to null so that the combined string is what errorAlert displays.
    errorAlert(
        titleRes = titleRes,
        messageRes = null,
        message = "${stringResource(messageRes)}<br>${errorCode.text()}",
        onAction, onDismiss, onCancel, primaryRes, secondaryRes
    )
}

@Composable
fun errorScreen(
    onClose: () -> Unit,
    startActivity: (Intent) -> Unit,
) {
    // Every path calls onClose. Only the primaryRes button also opens the wireless settings
    // screen.
    errorAlert(
        titleRes = R.string.error,
        messageRes = R.string.alert_network_failing_loading_search,
        onAction = onClose,
        onCancel = { startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) },
        primaryRes = R.string.close,
        secondaryRes = R.string.settings_logout
    )
}

/**
 * Error alert titled by title, whose message is messageRes (when set) followed by the error's
 * code. A confirm button (confirmText) shows when onConfirm is set; the dismiss button
 * (dismissText) calls onCancel, or onDismiss when there is no onCancel. Tapping outside calls
 * onDismiss.
 */
@Composable
fun ErrorDialog(
    messageRes: Int? = null,
    title: Int,
    error: ErrorCode? = null,
    onDismiss: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    confirmText: Int? = null,
    dismissText: Int = R.string.ok,
) {
    val message = listOfNotNull(messageRes?.let { stringResource(it) }, error?.text()).joinToString("<br>")
    AlertDialog(
        onDismissRequest = { onDismiss?.invoke() },
        title = { Text(stringResource(title)) },
        text = { messageText(message) },
        confirmButton = {
            if (onConfirm != null) clickableText(confirmText ?: R.string.ok, onConfirm)
        },
        dismissButton = { clickableText(dismissText) { (onCancel ?: onDismiss)?.invoke() } },
        containerColor = MaterialTheme.colorScheme.surface
    )
}
