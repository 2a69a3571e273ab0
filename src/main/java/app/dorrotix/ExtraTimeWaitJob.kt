/*
 * After a fixed 15-second grace period, disconnects from the realtime database and, unless the
 * calling scope was cancelled meanwhile, fetches the customer's last ride to decide how the
 * take-a-bike flow ends. Each of the four handled ride statuses leads to one event passed to the
 * view model's handleEvent, and the method returns right after it. A failed request, or a
 * successful one with no ride or no status, falls through to the closing branch. There, a
 * not-found error means the bike was not taken and any other outcome reports an unknown
 * finalization failure.
 */
package app.dorrotix

import app.domain.ErrorCode
import app.push.AppLogger
import com.jaltatia.api.generic.isNotFoundError
import com.jaltatia.api.models.RideApiModel
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesLastRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

class ExtraTimeWaitJob(private val viewModel: TakeABikeViewModel) {
    suspend fun run(scope: CoroutineScope) {
        // delay is cancellable, so cancelling timeoutJob during the wait ends the job here before
        // the disconnect or any request.
        delay(15000)
        viewModel.disconnectFromRealtimeDatabase()
        // Checked after the disconnect, so a scope cancelled at this point still disconnects but
        // sends no request and handles no event.
        if (!scope.isActive) return

        // Run rides last again to detect bike finalization status
        AppLogger.log(
            "TakeABikeViewModel",
            "Running last ride request from extra time job",
            null,
        )
        val lastRide = CustomerRidesLastRequest.send()
        if (!lastRide.hasError()) {
            val lastRideApiModel = lastRide.data as RideApiModel?
            if (lastRideApiModel != null) {
                lastRideApiModel.status?.let {
                    when (it) {
                        RideStatus.Completed -> {
                            viewModel.handleEvent(
                                TakeABikeStatus.Cancelled(
                                    BikeReturnEvent.BikeNotTaken,
                                ),
                            )
                        }

                        RideStatus.InProgress -> {
                            viewModel.handleEvent(TakeABikeStatus.Success())
                        }

                        RideStatus.Cancelled -> {
                            // Latest cancelled ride is not the one we requested
                            if (lastRideApiModel.id != viewModel.coolOffValue) {
                                viewModel.handleEvent(
                                    TakeABikeStatus.Cancelled(
                                        BikeReturnEvent.BikeReturned,
                                    ),
                                )
                            } else {
                                viewModel.handleEvent(
                                    TakeABikeStatus.Cancelled(
                                        BikeReturnEvent.BikeNotTaken,
                                    ),
                                )
                            }
                        }

                        RideStatus.PendingCheckout -> {
                            viewModel.uiState.update { currentState ->
                                currentState.copy(
                                    navigateToRideStatusFragment = true
                                )
                            }
                            viewModel.handleEvent(
                                TakeABikeStatus.Ongoing(),
                            )
                        }
                    }
                    // Returning here keeps a ride that has a status from also reaching the
                    // not-found or failure events below.
                    return
                }
            }
        }

        // Reached when the request failed, or succeeded without a ride or a ride status; a
        // not-found error is read as no bike having been taken.
        if (lastRide.isNotFoundError()) {
            viewModel.handleEvent(TakeABikeStatus.Cancelled(BikeReturnEvent.BikeNotTaken))
        } else {
            viewModel.handleEvent(
                TakeABikeStatus.Failed(
                    FailureKind.UnknownFinalization,
                    ErrorCode.DorroTixUnknownFinalization,
                ),
            )
        }
    }
}
