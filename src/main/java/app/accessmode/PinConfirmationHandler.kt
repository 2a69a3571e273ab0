/*
 * Copies each string it receives into pinConfirmation of the fragment's view model state, leaving
 * pin and validated untouched.
 */
package app.accessmode

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class PinConfirmationHandler(private val fragment: ChangeSecurityPinFragment) : (String) -> Unit {
    override operator fun invoke(value: String) {
        fragment.viewModel.mutableState.update { it.copy(pinConfirmation = TextFieldValue(value)) }
    }
}
