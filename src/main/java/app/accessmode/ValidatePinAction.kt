/*
 * Validates both PIN fields of the fragment's view model as Pin inputs and writes back a new
 * UiState built from the results.
 */
package app.accessmode

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class ValidatePinAction(private val fragment: ChangeSecurityPinFragment) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.mutableState.update { state ->
            var pin = state.pin.validate(TextFieldValue.FieldType.Pin)
            var pinConfirmation = state.pinConfirmation.validate(TextFieldValue.FieldType.Pin)

            // The texts are compared only when both fields hold text, so an empty field never gets
            // the mismatch error.
            if (!pin.isEmpty && !pinConfirmation.isEmpty) {
                if (pin.text != pinConfirmation.text) {
                    pinConfirmation = pinConfirmation.withError(R.string.pins_mismatch)
                }
            }

            val validated = !pin.isEmpty && !pinConfirmation.isEmpty
            ChangeSecurityPinViewModel.UiState(pin, pinConfirmation, validated)
        }
    }
}
