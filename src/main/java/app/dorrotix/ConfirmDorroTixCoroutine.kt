/*
 * Fetches the customer's last ride and maps its status onto the shared take-a-bike status and this
 * view model's final screen. A credentials error raises an unauthorized event instead.
 */
package app.dorrotix

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import app.onboarding.ErrorInfo
import app.onboarding.PageModel
import com.jaltatia.R
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesLastRequest
import kotlinx.coroutines.flow.update

suspend fun RideStateViewModel.confirmDorroTix() {
	val response = this.execute {
		CustomerRidesLastRequest.send()
	}

	// This is checked first, so an unauthorized response never reaches the status mapping.
	if (response.errorType == ErrorType.Credentials)
		appViewModel.emitEvent(ErrorEvent.UnauthorizedError)
	else {
		val rideStatus = response.data?.status
		// The status is null whenever the response has no data, so other request failures also
		// land here. Unlike the branches below, this one leaves the shared status unchanged.
		if (rideStatus == null) {
			_state.update {
				it.copy(
					finalScreen = ErrorInfo(errorCode = ErrorCode.RideStatusConfirmDorroTixRideStatusIsNull)
				)
			}
		}
		else when (rideStatus) {
			RideStatus.PendingCheckout -> showError(FailureKind.UnknownFinalization, ErrorCode.RideStatusConfirmDorroTixUnknownFinalization)
			RideStatus.Completed -> showFinalScreen(BikeReturnEvent.BikeReturned)
			RideStatus.InProgress -> {
				// Marks the shared flow as successful and sets a final page built with visible =
				// false.
				sharedViewModel.setStatus(TakeABikeStatus.Success())
				_state.update {
					it.copy(
						finalScreen = PageModel(
							visible = false,
							titleResId = R.string.page8_title,
							bodyResId = R.string.page8_body,
							iconResId = R.drawable.icon_page8,
						)
					)
				}
			}
			RideStatus.Cancelled -> showFinalScreen(BikeReturnEvent.BikeNotTaken)
		}
	}
}
