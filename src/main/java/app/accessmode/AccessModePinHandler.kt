/*
 * Stores each string it is called with as the pin of the NewAccessModeFragment view model's
 * uiState, replacing only that field.
 */
package app.accessmode

import app.ui.TextFieldValue
import com.jaltatia.screens.userZone.accessMode.NewAccessModeFragment
import kotlinx.coroutines.flow.update

class AccessModePinHandler(private val fragment: NewAccessModeFragment) : (String) -> Unit {
    override operator fun invoke(value: String) {
        fragment.viewModel.uiState.update { it.copy(pin = TextFieldValue(value)) }
    }
}
