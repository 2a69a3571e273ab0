/*
 * Confirms the end of the current ride and sends the id of a station within 15 meters of the
 * user's last known location, or null when none qualifies. Credential and middleware failures are
 * checked in a fixed order. The confirmed ride's status then leads to an error, a final screen,
 * the extra-time screen or a ride refresh.
 */
package app.dorrotix

import app.database.loadStations
import app.domain.ErrorCode
import app.domain.ErrorType
import app.domain.Station
import app.login.ErrorEvent
import app.push.AppLogger
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesConfirmEndRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun RideStateViewModel.confirmRideEnd() {
	val location = appViewModel.userLocation.value
	// Nearest station closer than 15 meters to the current location, if any
	val station = location?.let {
		var nearest: Station? = null
		// Stations are loaded on the IO dispatcher, and only when a location is known.
		val stations = withContext(Dispatchers.IO) { loadStations() }
		for (candidate in stations) {
			val distance = candidate.distanceFrom(location)
			if (distance < 15.0) {
				// With no nearest station yet, the bound is Double.MAX_VALUE, so the first station
				// under 15 meters is always taken.
				if (distance < (nearest?.distance ?: Double.MAX_VALUE)) {
					AppLogger.log("RideStatusViewModel", "Confirm end - Near station found: Code ${candidate.id} at $distance meters", null)
					nearest = candidate
				}
			}
		}
		nearest
	}

	val response = this.execute {
		CustomerRidesConfirmEndRequest.send(station?.id)
	}

	val exception = response.exception as? MiddlewareException
	val exceptionReason = exception?.reason

	if (response.errorType == ErrorType.Credentials)
		appViewModel.emitEvent(ErrorEvent.UnauthorizedError)
	else if (exceptionReason == MiddlewareExceptionReason.AccessModeNotApp)
		showError(FailureKind.AccessModeNoApp, ErrorCode.RideStatusConfirmReturnedBikeAccessModeNotApp)
	else if (exceptionReason == MiddlewareExceptionReason.DeviceNotEnabledToTakeBikes)
		showError(FailureKind.DeviceNotEnabled, ErrorCode.RideStatusConfirmReturnedBikeDeviceNotEnabled)
	else {
		val ride = response.data?.confirmedRide

		// This branch is also reached when the request failed for any other reason and returned no
		// data.
		if (ride == null) {
			showError(FailureKind.Generic, ErrorCode.RideStatusConfirmReturnedBikeConfirmedRideIsNull)
		}
		else if (ride.status == RideStatus.Cancelled) {
			showFinalScreen(BikeReturnEvent.BikeReturned)
		}
		else {
			// Missing extra time counts as 0. For example, InProgress with 5 opens the extra-time
			// screen and skips updateRide, while InProgress with 0 refreshes the ride.
			val extraTime = response.data?.extraRideTime ?: 0
			if (ride.status == RideStatus.InProgress && extraTime > 0)
				_state.update {
					it.copy(
						showExtraTimeScreen = true,
						extraTimeValue = extraTime,
					)
				}
			else {
				// Cancelled is handled above, so every status other than InProgress sets Loading
				// before the ride is stored.
				if (ride.status != RideStatus.InProgress) {
					sharedViewModel.setStatus(TakeABikeStatus.Loading())
				}
				updateRide(ride)
			}
		}
	}
}
