/*
 * Replaces the pin field in the fragment view model's state with each received string, keeping the
 * other fields.
 */
package app.accessmode

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class PinEventHandler(private val fragment: ChangeSecurityPinFragment) : (String) -> Unit {
    override operator fun invoke(value: String) {
        fragment.viewModel.mutableState.update { it.copy(pin = TextFieldValue(value)) }
    }
}
