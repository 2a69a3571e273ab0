/*
 * Single-button dialog showing the HTML message from its arguments; it is not cancelable, so its
 * ok button, handled by DismissClickListener, is the user's only way to close it.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ui.DismissClickListener
import com.jaltatia.R

class MessageDialogFragment : BaseMessageDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (arguments == null) {
            throw IllegalStateException("MessageDialogFragment crated without arguments")
        }

        isCancelable = false

        val dialogBuilder = AlertDialog.Builder(requireContext()).apply {
            // getMessage picks a raw HTML string or a string resource by the argument flag.
            setMessage(getMessage())
            setPositiveButton(R.string.dialog_ok, DismissClickListener(this@MessageDialogFragment))
        }

        val dialog = dialogBuilder.create()
        return dialog
    }
}
