/*
 * Runs the pre-validation request before a ride can start and turns its outcome into view model
 * state. A credentials error posts an unauthorized event to the app view model, and success only
 * marks preValidationsDone in the UI state. Any other error is read by its middleware reason. Most
 * reasons map one-to-one to a NotAllowed status or a generic failure, while a bike-on-ride reason
 * triggers a second, last-ride request to tell a real ongoing ride from an unexplained error.
 */
package app.dorrotix

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.RideApiModel
import com.jaltatia.api.models.enums.RideStatus
import com.jaltatia.api.requests.CustomerRidesLastRequest
import com.jaltatia.api.requests.CustomerRidesPreValidationsRequest
import kotlinx.coroutines.flow.update

class RideStartPreValidationLambda(private val viewModel: TakeABikeViewModel) {
    suspend operator fun invoke() {
        val preValidationResult =
            viewModel.request { CustomerRidesPreValidationsRequest.send() }
        // Early return to avoid unnecessary nesting
        if (preValidationResult.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postEvent(ErrorEvent.UnauthorizedError)
            return
        }

        // A result with no error ends here, after marking the pre-validations done.
        if (!preValidationResult.hasError()) {
            viewModel.uiState.update { currentState ->
                currentState.copy(
                    preValidationsDone = true
                )
            }
            return
        }

        // A non-middleware exception, or none at all, gives a null reason, which falls to the else
        // branch and a generic unknown pre-validation failure.
        val reason = (preValidationResult.exception as? MiddlewareException)?.reason

        when (reason) {
            // A missing customer is reported as a failure with its own error code, not as a
            // NotAllowed status.
            MiddlewareExceptionReason.CustomerNotFound -> {
                viewModel.handleEvent(
                    TakeABikeStatus.Failed(
                        FailureKind.Generic,
                        ErrorCode.DorroTixCustomerNotFound
                    ),
                )
                return
            }

            // Each branch from here through device-not-enabled maps one reason to one NotAllowed
            // reason and returns; the names differ in places, so UsageBlacklisted becomes
            // CardBlacklisted and CheckoutServiceDisabled becomes EmergencyMode.
            MiddlewareExceptionReason.SubscriptionNotActive -> {
                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoSubscription))
                return
            }

            MiddlewareExceptionReason.PaymentBlacklisted -> {
                viewModel.handleEvent(
                    TakeABikeStatus.NotAllowed(NotAllowedReason.PaymentBlacklisted),
                )
                return
            }

            MiddlewareExceptionReason.UsageBlacklisted -> {
                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.CardBlacklisted))
                return
            }

            MiddlewareExceptionReason.TemporarilyBlacklisted -> {
                viewModel.handleEvent(
                    TakeABikeStatus.NotAllowed(NotAllowedReason.TemporaryBlacklisted),
                )
                return
            }

            MiddlewareExceptionReason.CreditCardExpired -> {
                viewModel.handleEvent(
                    TakeABikeStatus.NotAllowed(NotAllowedReason.PaymentMethodExpired),
                )
                return
            }

            MiddlewareExceptionReason.NoActiveAccessMode -> {
                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoAccessMode))
                return
            }

            MiddlewareExceptionReason.AccessModeNotApp -> {
                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoAppAccessMode))
                return
            }

            MiddlewareExceptionReason.CheckoutServiceDisabled -> {
                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.EmergencyMode))
                return
            }

            MiddlewareExceptionReason.DeviceNotEnabledToTakeBikes -> {
                viewModel.handleEvent(
                    TakeABikeStatus.NotAllowed(NotAllowedReason.AppAccessModeNotEnabled),
                )
                return
            }

            MiddlewareExceptionReason.BikeOnRide -> {
                // Show BikeOnRide dialog only if the last ride is pending checkout or in progress
                val lastRide = viewModel.request { CustomerRidesLastRequest.send() }
                // If data is null, the status check below is false and a generic failure is sent.
                val lastRideApiModel = lastRide.data as RideApiModel?
                if (lastRideApiModel?.status in arrayOf(RideStatus.PendingCheckout, RideStatus.InProgress)) {
                    viewModel.handleEvent(TakeABikeStatus.AlreadyOnRide())
                } else {
                    viewModel.handleEvent(
                        TakeABikeStatus.Failed(
                            FailureKind.Generic,
                            ErrorCode.DorroTixUnknownPreValidationError
                        )
                    )
                }
            }

            else -> {
                // Reached for any reason not listed above, reporting the same error code as the
                // unmatched bike-on-ride case.
                viewModel.handleEvent(
                    TakeABikeStatus.Failed(
                        FailureKind.Generic,
                        ErrorCode.DorroTixUnknownPreValidationError
                    )
                )
                return
            }
        }
    }
}
