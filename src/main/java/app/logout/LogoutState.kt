package app.logout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.dorrotix.SharedTakeABikeViewModel
import app.dorrotix.TakeABikeStatus
import app.push.PushRegistrar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * State of the logout screen: logging out unregisters this device from push notifications, then
 * forgets the user's tokens.
 */
class LogoutState : ViewModel() {

    enum class Status { LoggedIn, LoggedOut }

    data class ScreenState(
        val isLoading: Boolean = false,
        val status: Status = Status.LoggedIn,
    )

    private val mutableState = MutableStateFlow(ScreenState())
    val uiState = mutableState.asStateFlow()

    fun logout(sharedViewModel: SharedTakeABikeViewModel) {
        AnalyticsLogger.logUserZone(AnalyticsEvent.LogOut)
        // A ride shown for the user who leaves is not resumed for the next one.
        sharedViewModel.setStatus(TakeABikeStatus.Loading())
        mutableState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // Unregistering sends the user's token kept for it, so the tokens are removed after it.
            AppPreferences.Helper.saveEntry(PreferenceGroup.TokensGroup.unrecUserToken to AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken))
            PushRegistrar.unregisterDevice()
            with(PreferenceGroup.TokensGroup) {
                listOf(isLogged, userAccessToken, userAccessRefreshToken, userAccessExpiresInToken, userAccessRefreshTime, userId)
                    .forEach { AppPreferences.instance.removeKey(it) }
            }
            mutableState.update { it.copy(isLoading = false, status = Status.LoggedOut) }
        }
    }
}
