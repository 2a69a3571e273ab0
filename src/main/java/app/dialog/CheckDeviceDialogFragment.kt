/*
 * Builds a non-cancelable device-check alert from the arguments Launcher.show packs: the action
 * picks the title, fallback text and which buttons exist, and the text is shown as HTML in a
 * WebView. The recurrence, read for only two actions, sits in a shared Ref that both button
 * listeners read at click time to save the don't-show-again checkbox. Launcher refuses the None
 * action and skips showing when a fragment with the same tag is already present.
 */
package app.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltatia.R
import com.jaltatia.api.models.CheckDeviceApiModel
import com.jaltatia.api.models.enums.CheckDeviceAction
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref

class CheckDeviceDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.isCancelable = false

        val dialogView = layoutInflater.inflate(R.layout.check_device_dialog_layout, null)
        val webView = dialogView.findViewById<WebView>(R.id.check_device_webview)
        val checkBox: CheckBox = dialogView.findViewById(R.id.check_device_checkbox)
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setView(dialogView)

        val args = requireArguments()
        val sdkInt = Build.VERSION.SDK_INT
        // Serializable getters differ by API level; the !! throws when the action argument is
        // absent.
        val action = (if (sdkInt >= 33) {
            args.getSerializable(Launcher.ACTION_ARG_NAME, CheckDeviceAction::class.java)
        } else {
            args.getSerializable(Launcher.ACTION_ARG_NAME) as CheckDeviceAction?
        })!!
        var showText = requireArguments().getString(Launcher.TEXT_ARG_NAME)
        // Passed as one shared holder to both listeners, which read element when tapped.
        val recurrenceRef =
            Ref.ObjectRef<CheckDeviceApiModel.DynamicContent.Recurrence?>().apply { element = null }
        var showOkButton = true
        var showOpenUrlButton = true

        // Button outcome per action: UpdateAvailable gets yes and no, ShowMessage only ok,
        // ForceUpdate only no (the download link), Blocked and None none at all, which with
        // isCancelable false leaves the user no way to close the dialog.
        when (action) {
            CheckDeviceAction.None -> {
                showOpenUrlButton = false
                showOkButton = false
            }
            CheckDeviceAction.UpdateAvailable -> {
                // Text from the arguments wins; the string resource is only a fallback.
                showText = showText ?: getString(R.string.device_update_available_message)

                dialogBuilder.setTitle(R.string.app_warning)
                recurrenceRef.element =
                    if (sdkInt >= 33) {
                        requireArguments().getParcelable(
                            Launcher.RECURRENCE_ARG_NAME,
                            CheckDeviceApiModel.DynamicContent.Recurrence::class.java
                        )
                    } else {
                        requireArguments().getParcelable<CheckDeviceApiModel.DynamicContent.Recurrence>(
                            Launcher.RECURRENCE_ARG_NAME
                        )
                    }
            }
            // Only UpdateAvailable and ShowMessage read a recurrence, so only they can show the
            // checkbox and save the preference.
            CheckDeviceAction.ShowMessage -> {
                recurrenceRef.element =
                    if (sdkInt >= 33) {
                        requireArguments().getParcelable(
                            Launcher.RECURRENCE_ARG_NAME,
                            CheckDeviceApiModel.DynamicContent.Recurrence::class.java
                        )
                    } else {
                        requireArguments().getParcelable<CheckDeviceApiModel.DynamicContent.Recurrence>(
                            Launcher.RECURRENCE_ARG_NAME
                        )
                    }
                showOpenUrlButton = false
            }
            CheckDeviceAction.ForceUpdate -> {
                showText = showText ?: getString(R.string.device_update_required_message)
                dialogBuilder.setTitle(R.string.app_warning)
                showOkButton = false
            }
            CheckDeviceAction.Blocked -> {
                showText = showText ?: getString(R.string.device_blocked_message)
                showOkButton = false
                showOpenUrlButton = false
            }
        }
        // Only made visible here; with no recurrence the layout's own visibility stays.
        if (recurrenceRef.element != null) {
            checkBox.visibility = View.VISIBLE
        }

        if (showOkButton) {
            // Labelled yes when paired with the open-URL no button, otherwise ok; tapping it
            // stores the preference and posts the result.
            dialogBuilder.setPositiveButton(
                if (showOpenUrlButton) R.string.yes else R.string.ok,
                CheckDeviceConfirmListener(recurrenceRef, this, checkBox)
            )
        }
        if (showOpenUrlButton) {
            // The negative button, labelled no, opens the download link rather than just
            // declining.
            dialogBuilder.setNegativeButton(
                R.string.no, OpenUrlClickListener(recurrenceRef, this, checkBox)
            )
        }

        // The resource is a format template; showText is substituted into it and loaded with no
        // base URL as UTF-8 HTML.
        webView.loadDataWithBaseURL(
            null, (getString(R.string.devices_warning_text_html).format(showText)), "text/html",
            StandardCharsets.UTF_8.name(), null
        )
        // Links in the message open in an external browser
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    // No app opens the link: the dialog stays.
                }
                // Returning true stops the WebView from navigating itself, even when no activity
                // handled the link.
                return true
            }
        }

        return dialogBuilder.create()
    }

    object Launcher {
        fun show(checkDevice: CheckDeviceApiModel, manager: FragmentManager) {
            // A dialog already added under this tag blocks a second one.
            if (manager.findFragmentByTag("CheckDeviceDialogFragment") == null) {
                if (checkDevice.action == CheckDeviceAction.None) {
                    // None has no buttons in onCreateDialog, so it is refused here.
                    throw IllegalStateException("CheckDeviceDialogFragment called with None action")
                }

                CheckDeviceDialogFragment().apply {
                    // Null text or recurrence are stored as null and read back as null in
                    // onCreateDialog.
                    arguments = bundleOf(
                        ACTION_ARG_NAME to checkDevice.action,
                        TEXT_ARG_NAME to checkDevice.text,
                        RECURRENCE_ARG_NAME to checkDevice.recurrence,
                    )
                }.show(manager, "CheckDeviceDialogFragment")
            }
        }

        const val ACTION_ARG_NAME = "actionArg"
        const val RECURRENCE_ARG_NAME = "recurrenceArg"
        const val TEXT_ARG_NAME = "textArg"
    }
}
