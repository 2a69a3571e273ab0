/*
 * Writes each new confirmation value into the view model's UI state as a fresh TextFieldValue,
 * using an atomic flow update.
 */
package app.accessmode

import app.ui.TextFieldValue
import com.jaltatia.screens.userZone.accessMode.NewAccessModeFragment
import kotlinx.coroutines.flow.update

class PinChangeHandler(private val fragment: NewAccessModeFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        fragment.viewModel.uiState.update {
            it.copy(pinConfirmation = TextFieldValue(value))
        }
    }
}
