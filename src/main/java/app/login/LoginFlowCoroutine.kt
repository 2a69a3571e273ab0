package app.login

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.ErrorType
import preferences.AppPreferences
import preferences.PreferenceGroup
import app.push.AppLogger
import app.push.NotificationSettings
import app.push.PushRegistrar
import app.dorrotix.TakeABikeStatus
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.RideApiModel
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.oauth.LoginRequest
import com.jaltatia.api.oauth.OAuthResponseBody
import com.jaltatia.api.requests.CurrentAccessModeRequest
import com.jaltatia.api.requests.CustomerRidesLastRequest

/**
 * What:
 *  authorize with username and password
 *  login async request
 *  register for push notifications async request
 *  get current bike mode async request
 *  get last ride async request
 *  start the next screen
 */
internal class LoginFlowCoroutine(
    private val viewModel: LoginViewModel,
    private val rememberMe: Boolean
) {

    suspend operator fun invoke() {
        // Request token and wait for response
        val result = viewModel.execute {
            LoginRequest.send(
                username = viewModel.mutableState.value.username.text,
                password = viewModel.mutableState.value.password.text
            )
        }
        val tokens: OAuthResponseBody? = result.data

        if (tokens == null) {
            // Display error and finish
            var expectedState: LoginViewModel.UiState
            var withError: LoginViewModel.UiState
            // Compare-and-set loop: the state is re-read on each pass so a concurrent update is
            // never overwritten; it retries until no other write lands between read and set.
            do {
                expectedState = viewModel.mutableState.value

                // Process result
                withError = if (result.errorType == ErrorType.Credentials) {
                    // Show username and password errors and exit
                    expectedState.copy(
                        username = expectedState.username.withError(R.string.password_or_email_invalid),
                        password = expectedState.password.withError(2131886691)
                    )
                } else {
                    // A missing exception is replaced with an empty one, so an error is always
                    // logged.
                    AppLogger.logError("LoginScreenViewModel", "Unable to request access token", result.exception ?: Exception())
                    // Show network error and exit
                    expectedState.copy(showErrorPopup = true)
                }
            } while (!viewModel.mutableState.compareAndSet(expectedState, withError))

            // Failure exits before tokens are saved and before authorized is set.
            return
        }

        // Store access and refresh tokens
        NotificationSettings.save(tokens)

        // Register for Push Notifications
        viewModel.execute {
            // Runs whatever the outcome of login; its result is not checked.
            PushRegistrar.registerWithFreshToken(turnedPermissionON = rememberMe)
        }

        // Get bike mode
        val currentBikeMode: CurrentAccessModeApiModel? = viewModel.execute { CurrentAccessModeRequest.send() }.data

        // The type check also proves currentBikeMode non-null; a null from isEnabledInYourDevice
        // counts as not enabled.
        if (currentBikeMode?.type == AccessModeType.App && !currentBikeMode.isBlocked && currentBikeMode.isEnabledInYourDevice == true) {

            // Get last ride
            val lastRideResult: RideApiModel? = viewModel.execute { CustomerRidesLastRequest.send() }.data

            // Display next screen
            if (lastRideResult?.status == RideStatus.InProgress) {
                // Only a ride in progress gives Success; a missing ride or any other status gives
                // Loading.
                viewModel.repository.setStatus(TakeABikeStatus.Success())
            } else {
                viewModel.repository.setStatus(TakeABikeStatus.Loading())
            }
        }

        AnalyticsLogger.logUserZone(AnalyticsEvent.LogIn)

        AppPreferences.instance.removeKey(PreferenceGroup.AppDataGroup.mustShowLoginScreen)

        // Finish authorization state
        var expectedState: LoginViewModel.UiState
        var authorizedState: LoginViewModel.UiState
        // Authorized is set last, only after every earlier step has run, with the same retry loop.
        do {
            expectedState = viewModel.mutableState.value
            authorizedState = expectedState.copy(loginCompleted = true)
        } while (!viewModel.mutableState.compareAndSet(expectedState, authorizedState))
    }

}
