/*
 * Handles the device-check dialog's no button: like the confirm listener it saves the checkbox as
 * the notification's don't-show-again preference when a recurrence exists, then opens the download
 * URL in an external app; it posts no fragment result.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import app.host.PreferencesWriter
import com.jaltatia.R
import com.jaltatia.api.models.CheckDeviceApiModel
import kotlin.jvm.internal.Ref
import preferences.AppPreferences
import preferences.PreferenceGroup

class OpenUrlClickListener(
    val recurrenceRef: Ref.ObjectRef<CheckDeviceApiModel.DynamicContent.Recurrence?>,
    val fragment: CheckDeviceDialogFragment,
    val checkBox: CheckBox
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Skipped when the action carried no recurrence, so nothing is stored.
        recurrenceRef.element?.let {
            // Remember the "don't show again" choice for this notification
            val preferenceKey =
                PreferenceGroup.CheckDeviceGroup.checkDeviceDontShowAgain.withSuffix(it.notificationId)
            val pair = preferenceKey to checkBox.isChecked
            PreferencesWriter.write(
                AppPreferences.instance.context, preferenceKey.group.name, 0, pair
            )
        }
        try {
            // ACTION_VIEW hands the parsed download URL to whatever app the system resolves for
            // it.
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.download_url))
                )
            )
        } catch (e: ActivityNotFoundException) {
            // No app opens the link: the dialog just closes.
        }
    }
}
