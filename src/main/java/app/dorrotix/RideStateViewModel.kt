package app.dorrotix

import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import app.database.StationIdQuery
import app.database.findFirst
import app.domain.ErrorCode
import app.domain.Station
import app.onboarding.ErrorInfo
import app.onboarding.PageModel
import com.jaltatia.api.models.RideApiModel
import com.jaltatia.realm.models.StationRealm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Screen state for a ride's progress. The shared view model's status is changed alongside every
 * final screen, so other screens see the same result.
 */
class RideStateViewModel(
	val sharedViewModel: SharedTakeABikeViewModel,
	val appViewModel: AppViewModel,
) : BaseViewModel() {

	data class UiState(
		val lastAttemptToConfirmDorroTix: Boolean,
		val ride: RideApiModel?,
		val originStation: Station?,
		val destinationStation: Station?,
		// Refresher
		val isRefreshing: Boolean,
		// No internet
		val showNoInternetPopup: Boolean,
		// Extra time logic
		val showExtraTimeScreen: Boolean,
		val extraTimeValue: Int?,
		// Final screen logic
		val finalScreen: PageModel?,
	)

	/**
	 * lastAttemptToConfirmDorroTix is read once, when the view model is built. Later status
	 * changes do not update it.
	 */
	val _state = MutableStateFlow(
		UiState(
			lastAttemptToConfirmDorroTix = sharedViewModel.statusFlow.value is TakeABikeStatus.Ongoing,
			ride = null,
			originStation = null,
			destinationStation = null,
			isRefreshing = false,
			showNoInternetPopup = false,
			showExtraTimeScreen = false,
			extraTimeValue = null,
			finalScreen = null,
		)
	)
	val state = _state.asStateFlow()

	/**
	 * The shared status is set before the final screen appears, so observers of the status already
	 * see Cancelled when it shows.
	 */
	fun showFinalScreen(event: BikeReturnEvent) {
		sharedViewModel.setStatus(TakeABikeStatus.Cancelled(event))
		_state.update { it.copy(finalScreen = ErrorInfo(event.code)) }
	}

	fun showError(failure: FailureKind, errorCode: ErrorCode) {
		sharedViewModel.setStatus(TakeABikeStatus.Failed(failure, errorCode))
		_state.update { it.copy(finalScreen = ErrorInfo(failure.code, errorCode)) }
	}

	/**
	 * Both station lookups run inside update, whose block may be re-run if the state changes at
	 * the same time. An id with no stored station gives null rather than failing.
	 */
	fun updateRide(ride: RideApiModel) {
		_state.update { currentState ->
			val originStation = ride.originStationId?.let { odsId ->
				findFirst(StationIdQuery(odsId), StationRealm::class.java)
					?.toStationModel()
			}
			val destinationStation = ride.destinationStationId?.let { odsId ->
				findFirst(StationIdQuery(odsId), StationRealm::class.java)
					?.toStationModel()
			}

			currentState.copy(ride = ride, originStation = originStation, destinationStation = destinationStation)
		}
	}

	override fun setRefreshing(isRefreshing: Boolean) {
		_state.update { it.copy(isRefreshing = isRefreshing) }
	}

	fun setShowNoInternetPopup(showNoInternetPopup: Boolean) {
		_state.update { it.copy(showNoInternetPopup = showNoInternetPopup) }
	}

	class RideStateViewModelFactory(
		private val sharedViewModel: SharedTakeABikeViewModel,
		private val appViewModel: AppViewModel,
	) : ViewModelProvider.NewInstanceFactory() {
		/**
		 * A RideStateViewModel is returned whatever modelClass asks for, through an unchecked
		 * cast.
		 */
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return RideStateViewModel(sharedViewModel, appViewModel) as T
		}
	}
}
