package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.b_2
import androidx.fragment.app.r_2
import com.jaltatia.R

class ConfirmDialogFragment : r_2() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back presses and outside taps leave it open.
        isCancelable = false

        val dialogBuilder = b_2.a_2(requireContext()).apply {
            a.d = getString(R.string.questionnaire_confirmation_title)
            a.f = getString(R.string.questionnaire_confirmation_text)
            a.g = getString(R.string.button_yes)
            // Only the yes answer runs ConfirmClickListener. The no answer gets a no-op.
            a.h = ConfirmClickListener(this@ConfirmDialogFragment)
            a.i = getString(R.string.button_no)
            a.j = NoOpClickListener()
        }

        val dialog = dialogBuilder.a()
        return dialog
    }
}
