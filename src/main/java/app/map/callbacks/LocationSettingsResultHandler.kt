/*
 * Acts on the three answers of a location-settings dialog. Confirmed ends the process at
 * FifthEndProcess, Dismissed does nothing, and Cancelled opens the system location settings.
 */
package app.map.callbacks

import android.content.Intent
import android.provider.Settings
import app.ui.MessageDialog
import com.jaltatia.screens.map.MapFragment

class LocationSettingsResultHandler(private val fragment: MapFragment) : (MessageDialog.Result) -> Unit {
    override fun invoke(result: MessageDialog.Result) {
        when (result) {
            MessageDialog.Result.Confirmed -> {
                fragment.endProcess(MapFragment.EndProcessStep.FifthEndProcess)
            }
            MessageDialog.Result.Dismissed -> {}
            MessageDialog.Result.Cancelled -> {
                // The flag is set before the settings activity starts, recording on the view model
                // that it was opened.
                fragment.viewModel().locationSettingsOpened = true
                fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }
}
