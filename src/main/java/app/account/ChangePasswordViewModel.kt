/*
 * Holds the change-password screen state in one StateFlow. The action classes write to the mutable
 * flow directly, the screen reads the read-only view, and the refreshing hook toggles a loading
 * flag.
 */
package app.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.TextFieldValue
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChangePasswordViewModel(
    val appViewModel: AppViewModel
) : BaseViewModel() {
    class ChangePasswordViewModelFactory(
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Builds the view model with the shared app view model, whatever modelClass is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangePasswordViewModel(appViewModel) as T
        }
    }

    data class ChangePasswordUiState(
        val isRefreshing: Boolean = false,
        val showSuccess: Boolean = false,
        val showGenericError: Boolean = false,

        val currentPassword: TextFieldValue = TextFieldValue(""),
        val newPassword: TextFieldValue = TextFieldValue(""),
        val newPasswordConfirmation: TextFieldValue = TextFieldValue(""),
    )

    /**
     * Public and mutable so actions in this package can update it; all three text fields start
     * empty.
     */
    val _uiState = MutableStateFlow(ChangePasswordUiState())
    val uiState = _uiState.asStateFlow()

    override fun setRefreshing(refreshing: Boolean) {
        _uiState.update { it.copy(isRefreshing = refreshing) }
    }
}
