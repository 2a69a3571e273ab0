package app.accessmode

import androidx.activity.OnBackPressedCallback

class BackPressHandler(private val host: AccessModeFragment2) : (OnBackPressedCallback) -> Unit {
    override operator fun invoke(callback: OnBackPressedCallback) {
        // With no child screen stacked, leave the host itself; otherwise post None to go back to
        // the root screen.
        if (host.childFragmentManager.backStackEntryCount == 0) {
            host.parentFragmentManager.popBackStack()
        } else {
            host.screenModel.activationResult.j(AccessModeAction.None)
        }
    }
}
