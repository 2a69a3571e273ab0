/*
 * Holds the login screen's UI state in one MutableStateFlow that other classes update directly and
 * the screen reads through the read-only state. The starting message is chosen from the app-wide
 * error event at construction. login hands the work to LoginFlowCoroutine in viewModelScope, and
 * the Factory supplies the two constructor arguments.
 */
package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.core.app.NotificationManagerCompat
import app.dorrotix.SharedTakeABikeViewModel
import app.ui.TextFieldValue
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import preferences.AppPreferences

class LoginViewModel(
    internal val repository: SharedTakeABikeViewModel,
    appViewModel: AppViewModel,
) : BaseViewModel() {

    data class UiState(
        val isRefreshing: Boolean,
        val message: Int?,
        val username: TextFieldValue,
        val password: TextFieldValue,
        val showErrorPopup: Boolean,
        val buttonEnabled: Boolean,
        val loginCompleted: Boolean,
        val showPermissionsExplanationPopup: Boolean,
        val showPermissionsSettingsPopup: Boolean,
    )

    /**
     * Built once when the view model is created. UnauthorizedError and
     * AppOpenedWithForcedLogoutFlag share one message value, DeepLinkOpenedToUserZoneAlerts has
     * its own, and every other event gets the third. Fields start empty with the button disabled.
     */
    val mutableState = MutableStateFlow(
        UiState(
            isRefreshing = false,
            message = when (appViewModel.errorEvent) {
                ErrorEvent.UnauthorizedError,
                ErrorEvent.AppOpenedWithForcedLogoutFlag,
                -> 2131886687
                ErrorEvent.DeepLinkOpenedToUserZoneAlerts -> 2131886689
                else -> 2131886688
            },
            username = TextFieldValue(""),
            password = TextFieldValue(""),
            showErrorPopup = false,
            buttonEnabled = false,
            loginCompleted = false,
            showPermissionsExplanationPopup = false,
            showPermissionsSettingsPopup = false,
        )
    )

    val state = mutableState.asStateFlow()

    override fun setRefreshing(isRefreshing: Boolean) {
        mutableState.update { it.copy(isRefreshing = isRefreshing) }
    }

    /**
     * Runs the login flow with the entered username and password; the device's notification
     * permission is sent with the push registration that follows a successful login.
     */
    fun login() {
        // Read before the coroutine starts, so the value reflects the permission at the moment
        // login is called.
        val notificationsEnabled = NotificationManagerCompat.from(AppPreferences.instance.context).areNotificationsEnabled()
        viewModelScope.launch {
            LoginFlowCoroutine(this@LoginViewModel, notificationsEnabled)()
        }
    }

    /**
     * Clears all three popup flags in one update and keeps every other field.
     */
    fun dismissPopups() {
        mutableState.update {
            it.copy(
                showErrorPopup = false,
                showPermissionsExplanationPopup = false,
                showPermissionsSettingsPopup = false,
            )
        }
    }

    class Factory(
        private val repository: SharedTakeABikeViewModel,
        private val appViewModel: AppViewModel,
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The cast is unchecked: any requested class receives a LoginViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LoginViewModel(repository, appViewModel) as T
    }
}
