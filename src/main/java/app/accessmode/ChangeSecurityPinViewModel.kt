/*
 * Holds the change-PIN form as one immutable UiState in a StateFlow.
 */
package app.accessmode

import androidx.lifecycle.ViewModel
import app.ui.TextFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChangeSecurityPinViewModel : ViewModel() {
    data class UiState(
        val pin: TextFieldValue = TextFieldValue(""),
        val pinConfirmation: TextFieldValue = TextFieldValue(""),
        val validated: Boolean = false
    )

    /**
     * This mutable flow is public so the handlers can update it; uiState is its read-only view for
     * collectors.
     */
    val mutableState = MutableStateFlow(UiState())
    val uiState = mutableState.asStateFlow()
}
