/*
 * Base for message dialogs whose arguments carry a result tag and a message: onAttach rejects
 * missing keys, getMessage renders the message as HTML, and sendResultAndDismiss posts a result
 * under the tag, then closes the dialog.
 */
package app.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import androidx.fragment.app.DialogFragment
import kotlinx.parcelize.Parcelize

abstract class BaseMessageDialogFragment : DialogFragment() {
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking at attach makes a badly built fragment fail before its dialog exists.
        if (arguments?.containsKey("TAG_ARGUMENT_KEY") != true) {
            throw IllegalStateException("BaseDialogFragment crated without TAG_ARGUMENT_KEY argument")
        }
        if (arguments?.containsKey("MESSAGE_ARGUMENT_KEY") != true) {
            throw IllegalStateException("BaseDialogFragment crated without MESSAGE_ARGUMENT_KEY argument")
        }
    }

    @Suppress("DEPRECATION")
    fun getMessage(): Spanned {
        // An absent flag reads as false, so the message key must then hold an Int string resource
        // id rather than the HTML text itself.
        return if (requireArguments().getBoolean("STRING_MESSAGE_FLAG_ARGUMENT_KEY"))
            Html.fromHtml(
                requireArguments().getString("MESSAGE_ARGUMENT_KEY", ""),
                Html.FROM_HTML_OPTION_USE_CSS_COLORS
            )
        else Html.fromHtml(
            requireContext().getString(requireArguments().getInt("MESSAGE_ARGUMENT_KEY")),
            Html.FROM_HTML_OPTION_USE_CSS_COLORS
        )
    }

    fun sendResultAndDismiss(bundle: Bundle?) {
        val fragmentManager = parentFragmentManager
        val args = requireArguments()
        val tag = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("TAG_ARGUMENT_KEY", Tag::class.java)
        } else {
            args.getParcelable<Tag>("TAG_ARGUMENT_KEY")
        }
        // The result key is the tag's value, and a null bundle is sent as an empty one.
        fragmentManager.setFragmentResult(tag!!.value, bundle ?: Bundle())
        dismissNow()
    }

    @Parcelize
    data class Tag(val value: String) : Parcelable
}
