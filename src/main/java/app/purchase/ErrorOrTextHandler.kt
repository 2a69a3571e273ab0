package app.purchase

import app.resource.AppCoroutineScope
import app.ui.TextFieldValue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

/**
 * The button value picks the role. With 0, the argument is read as a String and stored as
 * emailAddress in a PurchaseRideTimeFragment's viewModel6 state. With any other value, the
 * argument is read as a Throwable and an AppCoroutineScope's scope is cancelled when it is
 * non-null.
 */
internal class ErrorOrTextHandler(
    val fragment: Any,
    val button: Int) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (this.button) {
            0 -> {
                val viewModel = (this.fragment as PurchaseRideTimeFragment).viewModel6
                viewModel.uiState.update { it.copy(emailAddress = TextFieldValue(p1 as String)) }
            }
            else -> {
                // Completion handler: cancel the scope when the job failed
                if ((p1 as Throwable?) != null) {
                    (this.fragment as AppCoroutineScope).scope.cancel(null)
                }
            }
        }
    }
}
