package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.b_2
import com.jaltatia.R

class MessageDialogFragment : BaseMessageDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (arguments == null) {
            throw IllegalStateException("MessageDialogFragment crated without arguments")
        }

        // Not cancelable, so back presses and outside taps leave the dialog open.
        isCancelable = false

        val dialogBuilder = b_2.a_2(requireContext()).apply {
            a.f = getMessage()
            c(R.string.dialog_ok, DismissClickListener(this@MessageDialogFragment))
        }

        val dialog = dialogBuilder.a()
        return dialog
    }
}
