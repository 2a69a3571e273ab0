package app.accessmode

import androidx.activity.OnBackPressedCallback

class BackPressHandler(private val host: AccessModeFragment2) : (OnBackPressedCallback) -> Unit {
    override operator fun invoke(callback: OnBackPressedCallback) {
        // With no flow in progress, leave the host itself; otherwise post None to go back to
        // the root screen.
        if (host.childFragmentManager.backStackEntryCount > 0) {
            host.childFragmentManager.popBackStack()
        } else if (host.getScreenModel().action.value == AccessModeAction.None) {
            host.parentFragmentManager.popBackStack()
        } else {
            host.getScreenModel().activationResult.value = AccessModeAction.None
        }
    }
}
