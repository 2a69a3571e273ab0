package app.accessmode

import androidx.fragment.app.commit

/**
 * Shows the access mode screen in the host's container once the current access mode is loaded,
 * or starts picking one when the customer has none.
 */
class AccessModeEventObserver(private val host: AccessModeFragment2) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        if (!loaded) return
        // Without an access mode there is nothing to show: the customer picks a new one.
        if (host.getScreenModel().currentAccessMode == null) {
            host.getScreenModel().activationResult.value = AccessModeAction.NewAccessMode
            return
        }
        host.childFragmentManager.commit {
            replace(host.containerId, AccessModeFragment())
        }
    }
}
