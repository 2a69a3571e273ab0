/*
 * Suspending action that requests the customer's last ride and reports a timeout failure to the
 * shared take-a-bike view model while that ride is in progress.
 */
package app.map.callbacks

import app.dorrotix.FailureCause
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesLastRequest
import com.jaltatia.screens.map.MapViewModel

class FetchLastRideCoroutine(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        // A response without data reports nothing.
        CustomerRidesLastRequest.send().data?.let {
            if (it.status == RideStatus.InProgress) {
                viewModel.sharedTakeABikeViewModel.onFailureCause(FailureCause.TimeoutCause())
            }
        }
    }
}
