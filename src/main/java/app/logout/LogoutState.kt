package app.logout

import androidx.lifecycle.ViewModel
import app.dorrotix.FailureCause
import app.push.NotificationSettings
import app.push.PushRegistrar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * State of the logout screen, logged out by app.report.LogoutOrCloseAction: the user's tokens go, this device is
 * unregistered from push notifications, then the user is forgotten.
 */
class LogoutState : ViewModel() {

    enum class Status { LoggedIn, LoggedOut }

    data class ScreenState(
        val isLoading: Boolean = false,
        val status: Status = Status.LoggedIn,
    )

    private val mutableState = MutableStateFlow(ScreenState())
    val uiState = mutableState.asStateFlow()

    /** Told why a ride shown for the user who leaves ends; the screen hands on the shared take-a-bike model. */
    lateinit var failureReporter: FailureReporter

    fun interface FailureReporter {
        fun report(cause: FailureCause)
    }

    /** Removes the user's tokens; the access token is kept for the push unregistration. */
    fun endSession() = NotificationSettings.endSession()

    /** Unregisters this device from push notifications with the kept token, then forgets the user. */
    suspend fun finishLogout() {
        mutableState.update { it.copy(isLoading = true) }
        PushRegistrar.unregisterDevice()
        with(PreferenceGroup.TokensGroup) {
            listOf(isLogged, userAccessRefreshTime, userId).forEach { AppPreferences.instance.removeKey(it) }
        }
        mutableState.update { it.copy(isLoading = false, status = Status.LoggedOut) }
    }
}
