/*
 * Acts as a one-String text-change callback that replaces the password field in the confirm
 * fragment's uiState with the typed text.
 */
package app.accessmode

import com.jaltatia.screens.userZone.accessMode.AccessModeConfirmFragment
import app.ui.InputFieldValue
import kotlinx.coroutines.flow.update

class ConfirmPinInputHandler(private val fragment: AccessModeConfirmFragment) : (String) -> Unit {

    override fun invoke(text: String) {
        val viewModel = fragment.accessModel
        viewModel.uiState.update {
            it.copy(password = InputFieldValue(text))
        }
    }
}
