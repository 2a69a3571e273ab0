/*
 * Yes/no confirmation dialog with a fixed title and text; as a BaseMessageDialogFragment it still
 * needs tag and message arguments to attach.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ui.ConfirmClickListener
import com.jaltatia.R
import java.io.Serializable

class ConfirmDialogFragment : BaseMessageDialogFragment() {
    /** The answer posted under CONFIRM_RESULT_KEY when a button is tapped. */
    enum class Result : Serializable { Confirmed, Cancelled, ExtraAction }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not close it.
        isCancelable = false

        val dialogBuilder = AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.questionnaire_confirmation_title))
            setMessage(getString(R.string.questionnaire_confirmation_text))
            // Yes goes to ConfirmClickListener with this fragment; no runs a listener that does
            // nothing, so the AlertDialog just closes.
            setPositiveButton(getString(R.string.button_yes), ConfirmClickListener(this@ConfirmDialogFragment))
            setNegativeButton(getString(R.string.button_no), NoOpClickListener())
        }

        val dialog = dialogBuilder.create()
        return dialog
    }
}
