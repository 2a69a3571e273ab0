package app.accessmode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.InputFieldValue
import app.viewmodel.AppViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChangeAccessModePinViewModel(
    appViewModel: AppViewModel
) : ViewModel() {

    /**
     * The state is left mutable and public so the fragment and actions can update it in place. A
     * null customerDetails gives an empty text.
     */
    val _state = MutableStateFlow(
        UiState(
            customerId = appViewModel.customerDetails?.id?.toString().orEmpty(),
            pin = InputFieldValue(""),
            pinConfirmation = InputFieldValue(""),
            validated = false
        )
    )
    val state = _state.asStateFlow()

    /**
     * The requested modelClass is ignored; this factory always builds this view model.
     */
    class Factory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeAccessModePinViewModel(appViewModel) as T
        }
    }

    data class UiState(
        val customerId: String,
        val pin: InputFieldValue,
        val pinConfirmation: InputFieldValue,
        val validated: Boolean
    )
}
