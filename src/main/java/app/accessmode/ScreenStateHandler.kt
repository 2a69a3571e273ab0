/*
 * Maps each AccessModeAction to the child screen shown in the host's container. None unwinds the
 * child stack, clears the selection and reloads access modes. Every other action replaces the
 * container content with a new fragment.
 */
package app.accessmode

import androidx.lifecycle.viewModelScope
import app.host.AbstractScreenFragment
import com.jaltatia.screens.userZone.accessMode.AccessModeConfirmFragment
import com.jaltatia.screens.userZone.accessMode.NewAccessModeFragment
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.launch

class ScreenStateHandler(private val host: AccessModeFragment2) : (AccessModeAction?) -> Unit {
    override fun invoke(state: AccessModeAction?) {
        val fragment: AbstractScreenFragment? = when (state) {
            AccessModeAction.None -> {
                // Back to the root screen, then reload the access users
                while (host.childFragmentManager.backStackEntryCount > 0) {
                    // popBackStackImmediate runs synchronously, so backStackEntryCount drops on
                    // each pass and the loop ends once the stack is empty.
                    host.childFragmentManager.popBackStackImmediate()
                }
                host.childFragmentManager.apply {
                    // Screens added by the replace below carry no back-stack entry, so the last
                    // fragment left is removed explicitly.
                    val previous = fragments.lastOrNull()
                    previous?.let {
                        beginTransaction()
                            .remove(it)
                            .commit()
                    }
                }
                host.accessModeViewModel.apply {
                    sharedViewModel.clearSelection()
                    // Launched in the view model's scope, so the reload is cancelled only when
                    // that view model is cleared.
                    viewModelScope.launch { loadAccessModes() }
                }
                null
            }

            AccessModeAction.ChangeAccessMode,
            AccessModeAction.NewAccessMode -> NewAccessModeFragment()

            AccessModeAction.ChangeAccessModePin -> ChangeAccessModePinFragment()
            AccessModeAction.ChangeSecurityPin -> ChangeSecurityPinFragment()

            AccessModeAction.RequestReplacement,
            AccessModeAction.BlockAccessMode,
            AccessModeAction.EnableDevice -> AccessModeConfirmFragment()

            // A null action throws instead of changing the screen.
            null -> throw NoWhenBranchMatchedException()
        }
        fragment?.let {
            host.childFragmentManager.beginTransaction()
                .replace(host.containerId, it, null)
                .commit()
        }
    }
}
