/*
 * Asks the backend to start a ride for one bike. Without ride data it reports a generic start
 * failure. Otherwise it moves the flow to Refreshing, then launches the slot-assignment timeout
 * coroutine, kept in countdownJob, and a separate sign-in coroutine that receives the returned
 * ride request.
 */
package app.dorrotix

import androidx.lifecycle.viewModelScope
import app.domain.ErrorCode
import com.jaltatia.api.models.RideRequestApiModel
import com.jaltatia.api.requests.CustomerRidesRequestStartRequest
import kotlinx.coroutines.launch

class RideStartLambda(private val viewModel: TakeABikeViewModel, private val bikeId: String) {
    suspend operator fun invoke() {
        val rideDataResult =
            viewModel.request { CustomerRidesRequestStartRequest.send(bikeId) }
        if (rideDataResult.data == null) {
            viewModel.handleEvent(
                TakeABikeStatus.Failed(
                    FailureKind.Generic,
                    ErrorCode.DorroTixErrorReceivedFromStartRequest
                ),
            )
            return
        }

        viewModel.handleEvent(
            TakeABikeStatus.Refreshing(),
        )

        // The cast runs only after the null check above has returned on missing data.
        val rideData = rideDataResult.data as RideRequestApiModel
        viewModel.countdownJob = viewModel.viewModelScope.launch {
            slotAssignmentTimeoutCoroutine(viewModel)
        }

        viewModel.viewModelScope.launch {
            firebaseSignInCoroutine(rideData, viewModel)
        }
    }
}
