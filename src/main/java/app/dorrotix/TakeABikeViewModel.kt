/*
 * Holds the take-a-bike screen state as a MutableStateFlow of UiState and turns each
 * TakeABikeStatus passed to handleEvent into UI changes, after first forwarding the status to the
 * shared view model. firebaseSignInCoroutine fills databaseConnection and registers
 * realtimeListener on it, and disconnectFromRealtimeDatabase undoes both and signs out of
 * Firebase. onCleared stops the timeout job and the timer before disconnecting. Observers read
 * uiStateScope, while the setters and handleEvent write through uiState.update.
 */
package app.dorrotix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.ErrorCode
import app.onboarding.ErrorInfo
import app.onboarding.PageModel
import app.push.AppLogger
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Timer

class TakeABikeViewModel(val sharedViewModel: SharedTakeABikeViewModel, val appViewModel: AppViewModel) : BaseViewModel(){

    data class UiStateCountdownScreen(
        val showPendingShortTermAlert: Boolean = false,
        val slot: Int,
        val countdownValue: Int
    )

    data class UiState(
        val stationName: String,
        val stationAddress: String,
        val isRefreshing: Boolean,
        val showLoadingMessage: Boolean,
        val showNoInternetPopup: Boolean,
        val preValidationsDone: Boolean,
        val uiStateCountdownScreen: UiStateCountdownScreen? = null,
        val coolOffValue: Int? = null,
        val finalScreen: PageModel? = null,
        val navigateToRideStatusFragment: Boolean = false
    )

    /**
     * When sharedViewModel.requestState is null, the station name and address start as empty
     * strings, and every flag starts false.
     */
    val uiState = MutableStateFlow(UiState(
        stationName = sharedViewModel.requestState?.name ?: "",
        stationAddress = sharedViewModel.requestState?.address ?: "",
        isRefreshing = false,
        showLoadingMessage = false,
        preValidationsDone = false,
        showNoInternetPopup = false
    ))
    /**
     * Read-only view for collectors; it always reflects the latest value written to uiState.
     */
    val uiStateScope: StateFlow<UiState> = uiState.asStateFlow()

    val timer = Timer()
    var timeoutMillis: Long? = null

    var databaseConnection: DatabaseReference? = null
    var countdownJob: Job ?= null
    var timeoutJob: Job ?= null
    /**
     * A single listener instance is kept so that removeEventListener in
     * disconnectFromRealtimeDatabase removes the same object that firebaseSignInCoroutine added.
     */
    val realtimeListener = CheckoutSnapshotListener(this)
    var coolOffValue: Int ?= null

    override fun setRefreshing(refreshing: Boolean) {
        uiState.update { currentState ->
            currentState.copy(isRefreshing = refreshing)
        }
    }

    /**
     * The timeout job is cancelled first, so slotAssignmentTimeoutCoroutine fails its isActive
     * check instead of disconnecting and posting a Failed status on a cleared model.
     */
    override fun onCleared() {
        AppLogger.log("TakeABikeViewModel", "onCleared()")
        timeoutJob?.cancel()
        timer.cancel()
        disconnectFromRealtimeDatabase()
        super.onCleared()
    }

    var statusListener: RealtimeDatabaseCheckoutState ?= null
    var navigateToRideStatus: Boolean ?= null

    /**
     * The shared status is set before any branch runs, so code observing sharedViewModel sees the
     * new status even for events that leave UiState unchanged.
     */
    fun handleEvent(event: TakeABikeStatus) {
        sharedViewModel.setStatus(event)

        when (event) {
            is TakeABikeStatus.Idle, is TakeABikeStatus.Completed, is TakeABikeStatus.CoolOff -> {}
            is TakeABikeStatus.Ongoing -> {}
            is TakeABikeStatus.Refreshing -> {
                uiState.update { currentState ->
                    currentState.copy(isRefreshing = true)
                }
            }
            is TakeABikeStatus.Ready, is TakeABikeStatus.AlreadyOnRide, is TakeABikeStatus.ExtraTime -> {
                uiState.update { currentState ->
                    currentState.copy(navigateToRideStatusFragment = true)
                }
            }
            is TakeABikeStatus.NotAllowed -> {
                uiState.update { currentState ->
                    val errorMessage = event.reason.messageResId
                    currentState.copy(
                        finalScreen = PageModel(
                            visible = true,
                            titleResId = R.string.scan_qr_invalid_request,
                            bodyResId = errorMessage,
                            iconResId = R.drawable.qr_scan_invalid
                        )
                    )
                }
            }
            is TakeABikeStatus.Cancelled -> {
                // The body text is read back from the shared status flow rather than from event;
                // if that value is not a Cancelled status, the safe cast yields a null bodyResId.
                uiState.update { currentState ->
                    val errorCode = (sharedViewModel.statusFlow.value as? TakeABikeStatus.Cancelled)?.event?.messageResId
                    currentState.copy(
                        finalScreen = PageModel(
                            visible = true,
                            titleResId = R.string.request_take_bike_cancelled_by_user,
                            bodyResId = errorCode,
                            iconResId = R.drawable.take_a_bike_cancelled
                        )
                    )
                }
            }
            is TakeABikeStatus.Success -> {
                uiState.update { currentState ->
                    currentState.copy(
                        finalScreen = PageModel(
                            visible = true,
                            titleResId = R.string.qr_scan_success,
                            bodyResId = R.string.qr_scan_success_subtext,
                            iconResId = R.drawable.qr_scan_success
                        )
                    )
                }
            }
            is TakeABikeStatus.Failed -> {
                // For example, a sign-in failure in firebaseSignInCoroutine arrives as kind
                // Generic with DorroTixErrorSignInToFirebase and becomes an ErrorInfo page built
                // from Generic's messageResId and that code.
                uiState.update { currentState ->
                    currentState.copy(finalScreen = ErrorInfo(event.kind.messageResId, event.error))
                }
            }
            is TakeABikeStatus.Loading -> {
                // A Loading status shows an ErrorInfo page with the DorroTixUnknown code.
                uiState.update { currentState ->
                    currentState.copy(finalScreen = ErrorInfo(errorCode = ErrorCode.DorroTixUnknown))
                }
            }
        }
    }

    /**
     * Signs out a Firebase user from the app.
     */
    fun signOutFirebaseUser() {
        val firebaseAuth = FirebaseAuth.getInstance()
        firebaseAuth.signOut()
    }

    /**
     * Disconnects from FirebaseDatabase, removes the snapshot listener and signs out of Firebase
     */
    fun disconnectFromRealtimeDatabase() {
        // The early return means repeated calls, such as onCleared after the timeout coroutine has
        // already disconnected, neither log nor sign out a second time.
        if(databaseConnection == null)
            return

        AppLogger.log("TakeABikeViewModel", "disconnectFromRealtimeDatabase()")

        if(databaseConnection != null){
            databaseConnection!!.removeEventListener(realtimeListener)
        }
        // Clearing the reference marks the model as disconnected, so the guard above
        // short-circuits later calls.
        databaseConnection = null

        // disconnect off firebase
        signOutFirebaseUser()
    }


    /**
     * Ignores modelClass and always builds a TakeABikeViewModel from the two shared dependencies,
     * so the unchecked cast holds only when the provider asks for that class.
     */
    class TakeABikeViewModelFactory(private val sharedViewModel: SharedTakeABikeViewModel, private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TakeABikeViewModel(sharedViewModel, appViewModel) as T
        }
    }


    /**
     * Only the popup flag changes; every other UiState field is kept by copy.
     */
    fun setShowNoInternetPopup(show: Boolean){
        uiState.update { currentState ->
            currentState.copy(showNoInternetPopup = show)
        }
    }

    /** Asks the backend whether this customer may take a bike now. */
    suspend fun loadRideStatus() = RideStartPreValidationLambda(this)()

    /** Asks the backend to open a slot at the station and follows the checkout. */
    suspend fun rentBike(stationId: String) = RideStartLambda(this, stationId)()

}
