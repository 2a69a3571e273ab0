package app.accessmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.api.generic.isNotFoundError
import com.jaltatia.api.requests.AccessModesRequest
import com.jaltatia.api.requests.CurrentAccessModeRequest
import com.jaltatia.api.requests.CurrentSubscriptionRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The ViewModel tracking the state of the access mode screen. It loads the access modes, the
 * current subscription and the current access mode and stores them in the shared view model.
 */
class AccessModeViewModel3(
    val sharedViewModel: ActivateCardSharedViewModel,
    val appViewModel: AppViewModel
) : BaseViewModel() {

    private val stateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = stateFlow.asStateFlow()

    // Set to true once the current access mode has been loaded
    private val isRefreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = isRefreshing

    /**
     * Updates UiState.isRefreshing in the state flow; the refreshing LiveData is set separately,
     * in refreshCurrentAccessMode.
     */
    override fun setRefreshing(refreshing: Boolean) = stateFlow.update {
        it.copy(isRefreshing = refreshing)
    }

    /**
     * Loads the list of access modes and forwards them to the shared view model, then refreshes
     * the current subscription.
     */
    suspend fun loadAccessModes() {
        val response = request { AccessModesRequest.send() }
        // An empty list is not null, so it is still stored and the chain continues.
        val accessModes = response.data?.list?.toMutableList()
        // A missing list ends the chain here, so neither the subscription nor the current access
        // mode is fetched.
        if (accessModes == null) {
            stateFlow.update { it.copy(genericError = ErrorCode.AccessModeErrorReceivedFromAccessModes) }
            return
        }
        sharedViewModel.accessModes.value = accessModes
        // Load order is access modes, then subscription, then current access mode, because each
        // step calls the next.
        refreshCurrentSubscription()
    }

    /**
     * Fetches the current access mode and stores it in the shared view model.
     */
    suspend fun refreshCurrentAccessMode() {

        val response = request { CurrentAccessModeRequest.send() }
        // Checked before the generic error check, so a credentials failure raises the unauthorized
        // event instead of a screen error.
        if (response.errorType == ErrorType.Credentials) {
            appViewModel.sendEvent(ErrorEvent.UnauthorizedError)
            return
        }
        // No message is ok on this one that just means we're missing access mode
        if (response.hasError() && !response.isNotFoundError()) {
            stateFlow.update { it.copy(genericError = ErrorCode.AccessModeErrorReceivedFromCurrentAccessMode) }
            return
        }
        // On not-found, data may be null, which replaces any previously stored access mode.
        sharedViewModel.currentAccessMode = response.data
        isRefreshing.value = true
    }

    suspend fun refreshCurrentSubscription() {
        val response = request { CurrentSubscriptionRequest.send() }
        if (response.errorType == ErrorType.Credentials) {
            appViewModel.sendEvent(ErrorEvent.UnauthorizedError)
            return
        }
        // A not-found subscription is accepted, so its possibly null data is stored and the chain
        // continues.
        if (response.hasError() && !response.isNotFoundError()) {
            stateFlow.update { it.copy(genericError = ErrorCode.AccessModeErrorReceivedFromCurrentSubscription) }
            return
        }
        sharedViewModel.currentSubscription = response.data
        refreshCurrentAccessMode()
    }

    data class UiState(
        val isRefreshing: Boolean = false,
        val genericError: ErrorCode? = null
    )


    class AccessModeViewModelFactory(
        private val sharedViewModel: ActivateCardSharedViewModel,
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns AccessModeViewModel3 whatever modelClass is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AccessModeViewModel3(sharedViewModel, appViewModel) as T
    }
}
