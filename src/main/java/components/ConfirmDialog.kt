package components

import androidx.compose.runtime.Composable
import app.ui.ErrorDialog
import com.jaltatia.R

/**
 * A dialog titled [titleRes] with the text [messageRes]: with [onConfirm], a confirm button ([confirmTextRes]) and a
 * cancel button ([cancelTextRes]) that calls [onCancel]; without, one button that calls [onDismiss], as does a tap
 * outside.
 */
@Composable
fun ConfirmDialog(
    titleRes: Int,
    messageRes: Int,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    confirmTextRes: Int? = null,
    cancelTextRes: Int = R.string.ok,
) = ErrorDialog(
    messageRes = messageRes,
    title = titleRes,
    onDismiss = onDismiss,
    onConfirm = onConfirm,
    onCancel = onCancel,
    confirmText = confirmTextRes,
    dismissText = cancelTextRes,
)
