package app.purchase

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import app.stations.StationsFragment
import app.ui.MessageDialog as PermissionDialog
import app.ui.TextInput
import app.ui.TextFieldValue

/**
 * Action 0 stores the entered code in a [PurchasePaymentViewModel]; any other
 * action handles a permission dialog result for a [StationsFragment].
 */
class ClickDispatcher(
    val target: Any?,
    val action: Int,
) : Function1<Any?, Unit> {
    /**
     * it must be a String for action 0 and a PermissionDialog.Result for any other action. Any
     * other type fails the cast.
     */
    override fun invoke(it: Any?) {
        when (action) {
            0 -> {
                val value = it as String
                val viewModel = target as PurchasePaymentViewModel
                // The copy is built again from a fresh read whenever flow.compareAndSet returns false, so the
                // code lands on the latest form state.
                do {
                    val flow = viewModel.state
                    val current = flow.value
                } while (!flow.compareAndSet(current, current.copy(voucher = TextFieldValue(value))))
            }
            else -> {
                val result = it as PermissionDialog.Result
                when (result.ordinal) {
                    0 -> {
                        val fragment: Fragment = target as StationsFragment
                        // Ordinal 0 opens this app's system settings page, using a package URI
                        // built from the fragment's own package name. Ordinals 1 and 2 do nothing.
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                        }
                        fragment.startActivity(intent)
                    }
                    1, 2 -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
