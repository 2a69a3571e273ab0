/*
 * Handles the positive button of the device-check dialog: when a recurrence is present it saves
 * the checkbox state as that notification's don't-show-again preference, then posts an empty
 * result under the dialog's own tag.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.CheckBox
import app.host.PreferencesWriter
import com.jaltatia.api.models.CheckDeviceApiModel
import kotlin.jvm.internal.Ref
import preferences.AppPreferences
import preferences.PreferenceGroup

class CheckDeviceConfirmListener(
    val recurrenceRef: Ref.ObjectRef<CheckDeviceApiModel.DynamicContent.Recurrence?>,
    val fragment: CheckDeviceDialogFragment,
    val checkBox: CheckBox
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The ref is filled in onCreateDialog before any button exists, so its element is read at
        // tap time.
        recurrenceRef.element?.let {
            // Remember the "don't show again" choice for this notification
            val preferenceKey =
                PreferenceGroup.CheckDeviceGroup.checkDeviceDontShowAgain.withSuffix(it.notificationId)
            val pair = preferenceKey to checkBox.isChecked
            PreferencesWriter.write(
                AppPreferences.instance.context, preferenceKey.group.name, 0, pair
            )
        }
        // The result key is the same string Launcher.show uses as the fragment tag.
        fragment.parentFragmentManager.setFragmentResult(
            "CheckDeviceDialogFragment", Bundle()
        )
    }
}
