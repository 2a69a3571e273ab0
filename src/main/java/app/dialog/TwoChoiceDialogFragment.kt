/*
 * Builds a two-button bottom sheet in code from its arguments and reports a confirmation back
 * through the base dialog's result call.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet with an optional title, the message and two buttons. The primary button only closes
 * the sheet; the secondary one sends [ConfirmDialogFragment.Result.Confirmed] under the dialog's tag.
 */
class TwoChoiceDialogFragment : BaseMessageDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every text comes from the arguments as a string resource id, so the caller must supply
        // the primary and secondary ids.
        val args = requireArguments()
        val context = requireContext()
        val padding = dip(16)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            val titleRes = args.getInt(TITLE_ARGUMENT_KEY)
            // getInt gives 0 for a missing key, so a title id that is left out or passed as 0 adds
            // no title view.
            if (titleRes != 0) addView(TextView(context).apply { setText(titleRes) })
            addView(TextView(context).apply { text = getMessage() })
            addView(Button(context).apply {
                setText(args.getInt(PRIMARY_ARGUMENT_KEY))
                setOnClickListener { dismiss() }
            })
            addView(Button(context).apply {
                setText(args.getInt(SECONDARY_ARGUMENT_KEY))
                setOnClickListener {
                    // The result bundle uses the literal key "CONFIRM_RESULT_KEY", and a listener
                    // must read that same key.
                    sendResultAndDismiss(bundleOf("CONFIRM_RESULT_KEY" to ConfirmDialogFragment.Result.Confirmed))
                }
            })
        }
        return BottomSheetDialog(context).apply {
            setContentView(content)
            // The peek height argument is given in dp and converted here; when it is missing, it
            // is 0.
            behavior.peekHeight = dip(args.getInt(PEEK_HEIGHT_ARGUMENT_KEY))
        }
    }

    /**
     * Rounds toward zero after scaling: 16 dp at density 1.5 is 24 px, while 5 dp at 1.5 is 7.5
     * and gives 7.
     */
    private fun dip(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        const val TITLE_ARGUMENT_KEY = "TITLE_ARGUMENT_KEY"
        const val PRIMARY_ARGUMENT_KEY = "PRIMARY_ARGUMENT_KEY"
        const val SECONDARY_ARGUMENT_KEY = "SECONDARY_ARGUMENT_KEY"
        const val PEEK_HEIGHT_ARGUMENT_KEY = "PEEK_HEIGHT_ARGUMENT_KEY"
    }
}
