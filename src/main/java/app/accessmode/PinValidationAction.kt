/*
 * Validates the PIN fields of the new access mode UI state in one atomic update. For KeyCode and
 * App types both fields are marked as Pin kind and compared, and a mismatch sets an error on the
 * confirmation field; any other type, or no selection, is validated at once.
 */
package app.accessmode

import app.ui.TextFieldValue
import com.jaltatia.R
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.screens.userZone.accessMode.NewAccessModeFragment
import kotlinx.coroutines.flow.updateAndGet

class PinValidationAction(private val fragment: NewAccessModeFragment) : () -> Unit {
    override fun invoke() {
        // updateAndGet may rerun this lambda if the state changes concurrently; the returned state
        // is not used.
        fragment.viewModel.uiState.updateAndGet { state ->
            when (state.selectedAccessMode?.type) {
                AccessModeType.KeyCode, AccessModeType.App -> {
                    val pin = state.pin.copy(kind = TextFieldValue.FieldType.Pin)
                    var pinConfirmation = state.pinConfirmation.copy(kind = TextFieldValue.FieldType.Pin)
                    // The texts are compared only when neither field already has an error, so an
                    // existing field error is not overwritten.
                    if (!pin.hasError && !pinConfirmation.hasError) {
                        // For example, pin "1234" and confirmation "1243" give the confirmation
                        // field a mismatch message.
                        if (pin.text != pinConfirmation.text) {
                            pinConfirmation =
                                pinConfirmation.withErrorMessage(if (fragment.viewModel
                                        .sharedViewModel
                                        .selectedAccessMode?.type == AccessModeType.App
                                ) {
                                    R.string.widget_pin_mismatch_app
                                } else {
                                    R.string.widget_pin_mismatch
                                })
                        }
                    }
                    // The choice is validated only when neither field carries an error.
                    state.copy(
                        pin = pin,
                        pinConfirmation = pinConfirmation,
                        validated = !pin.hasError && !pinConfirmation.hasError,
                    )
                }
                else -> state.copy(validated = true)
            }
        }
    }
}
