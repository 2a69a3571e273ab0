/*
 * Holds the delete-account screen state and starts the deletion request. confirm stores the typed
 * password in the state first and then launches the action, which reads it back from there.
 */
package app.account

import app.onboarding.PageModel
import app.ui.TextFieldValue
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DeleteAccountViewModel(
    val appViewModel: AppViewModel
) : BaseViewModel() {
    class DeleteAccountViewModelFactory(
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DeleteAccountViewModel(appViewModel) as T
        }
    }

    data class DeleteAccountUiState(
        val isRefreshing: Boolean = false,
        val username: String? = null,
        val password: TextFieldValue = TextFieldValue(""),
        val finalScreen: PageModel? = null
    )

    /**
     * The username is read once at construction and stays null when the app has no customer
     * details.
     */
    val _uiState = MutableStateFlow(
        DeleteAccountUiState(
            username = appViewModel.customerDetails?.username
        )
    )
    val uiState = _uiState.asStateFlow()

    override fun setRefreshing(refreshing: Boolean) {
        _uiState.update { it.copy(isRefreshing = refreshing) }
    }

    /**
     * Takes the typed password and sends the deletion request with it.
     */
    fun confirm(password: String) {
        _uiState.update { it.copy(password = TextFieldValue(password)) }
        // Launched in viewModelScope, so the request is cancelled if the view model is cleared; a
        // fresh action is created for each call.
        viewModelScope.launch { DeleteAccountAction(this@DeleteAccountViewModel)() }
    }
}
