/*
 * Wraps NameInputContent in a dialog surface with the standard alert shape. A back press, an
 * outside tap and Cancel all call onDismiss, while the caller holds the name state.
 */
package app.route

import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun NameDialog(
    name: String,
    onDismiss: () -> Unit,
    onValueChange: (String) -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = AlertDialogDefaults.shape) {
            NameInputContent(
                name = name,
                onValueChange = onValueChange,
                onDismiss = onDismiss,
                onConfirm = onConfirm
            )
        }
    }
}
