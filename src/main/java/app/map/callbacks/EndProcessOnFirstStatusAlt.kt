/*
 * Reacts to a dialog answer. Only Confirmed has an effect, which is to advance the fragment's end
 * process to the FifthEndProcess step.
 */
package app.map.callbacks

import app.ui.MessageDialog
import com.jaltatia.screens.map.MapFragment

class EndProcessOnFirstStatusAlt(private val fragment: MapFragment) : (MessageDialog.Result) -> Unit {
    override fun invoke(it: MessageDialog.Result) {
        when (it) {
            MessageDialog.Result.Confirmed -> fragment.endProcess(MapFragment.EndProcessStep.FifthEndProcess)
            MessageDialog.Result.Dismissed, MessageDialog.Result.Cancelled -> {}
        }
    }
}
