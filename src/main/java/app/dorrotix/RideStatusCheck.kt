/*
 * Fetches the customer's last ride and maps its status onto app state. A credentials error posts
 * an unauthorized event, and a missing status sets an error final screen. Each known status either
 * sets the shared status or shows the bike-returned screen.
 */
package app.dorrotix

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import app.onboarding.ErrorInfo
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesLastRequest
import kotlinx.coroutines.flow.update

class RideStatusCheck(private val viewModel: RideStateViewModel) {

    suspend fun check() {
        val lastRides = viewModel.execute { CustomerRidesLastRequest.send() }
        // Returns early, so no status or ride is touched.
        if (lastRides.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
            return
        }
        val rideStatus = lastRides.data?.status
        if (rideStatus == null) {
            viewModel._state.update {
                it.copy(finalScreen = ErrorInfo(errorCode = ErrorCode.RideStatusCurrentRideStatusIsNull))
            }
            return
        }
        when (rideStatus) {
            RideStatus.PendingCheckout -> viewModel.sharedViewModel.setStatus(TakeABikeStatus.Loading())
            RideStatus.InProgress -> {
                viewModel.sharedViewModel.setStatus(TakeABikeStatus.Success())
            }

            RideStatus.Completed -> {
                viewModel.sharedViewModel.setStatus(TakeABikeStatus.Completed())
            }

            RideStatus.Cancelled -> {
                viewModel.showFinalScreen(BikeReturnEvent.BikeReturned)
            }
        }
        // Cancelled rides skip updateRide; any other ride is passed to it after the status is set.
        if (lastRides.data?.status != RideStatus.Cancelled) {
            lastRides.data?.let(viewModel::updateRide)
        }
    }
}
