/*
 * Combines a state view over UPI component state with the settings contract, lifecycle and
 * navigator, and adds event listeners and a controller getter.
 */
package app.settings2

import app.checkout.upi.UpiComponentState
import app.core.StateView

interface SettingsView : StateView<UpiComponentState>, SettingsContract, SettingsLifecycle, SettingsNavigator {
    fun addListener(listener: (SettingsEvent) -> Unit)
    fun getController(): SettingsController
}
