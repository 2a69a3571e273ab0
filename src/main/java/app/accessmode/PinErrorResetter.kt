/*
 * Revalidates both PIN fields in one state update. It marks the confirmation field with a mismatch
 * error when the two texts differ.
 */
package app.accessmode

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class PinErrorResetter(private val owner : ChangeAccessModePinFragment) : () -> Unit {
    override fun invoke() {
        owner.viewModel._state.update {
            var pin = it.pin.updateValue(TextFieldValue.FieldType.Pin)
            var pinConfirmation = it.pinConfirmation.updateValue(TextFieldValue.FieldType.Pin)
            // Flag a mismatch only when both fields pass their own checks
            if (!pin.isEmpty() && !pinConfirmation.isEmpty() && pin.text != pinConfirmation.text) {
                pinConfirmation = pinConfirmation.withError(R.string.error_pin_not_match)
            }
            // validated depends only on both fields being non-empty.
            it.copy(
                pin = pin, pinConfirmation = pinConfirmation,
                validated = !pin.isEmpty() && !pinConfirmation.isEmpty()
            )
        }
    }
}
