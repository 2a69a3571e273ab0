/*
 * Listens to one Firebase Realtime Database checkout node and turns its snapshots into events and
 * UI state on a TakeABikeViewModel. Each snapshot is parsed into plain values and enums, with
 * unrecognised string keys falling back to the Unknown entry. Only a change of state is acted on:
 * the view model's statusListener holds the last handled state and is compared first. SlotOpened
 * starts the slot countdown, and Finished stops the timers, detaches from the database and maps
 * the result and error to exactly one status event. A cancelled connection also detaches and
 * reports a generic failure.
 */
package app.dorrotix

import android.os.SystemClock

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import com.jaltatia.api.models.enums.SubscriptionLength

import kotlinx.coroutines.flow.update

import app.push.AppLogger
import app.domain.ErrorCode

/**
 * Holds no state of its own. The last handled state, the countdown deadline, the timers and the
 * navigation flag all live on the view model, so a new listener on the same view model carries on
 * where the old one stopped.
 */
class CheckoutSnapshotListener(private val viewModel: TakeABikeViewModel): ValueEventListener {
    /**
     * The listener is detached before the failure event is sent, so the Failed status is the last
     * thing this connection reports.
     */
    override fun onCancelled(error: DatabaseError) {
        AppLogger.logNoSecret("TakeABikeViewModel", "Realtime Database connection cancelled: $error")
        viewModel.disconnectFromRealtimeDatabase()
        viewModel.handleEvent(TakeABikeStatus.Failed(FailureKind.Generic, ErrorCode.DorroTixCancelledConnectionToRealtimeDatabase))
    }

    /**
     * Every field is read up front whatever the state turns out to be. A missing child or a value
     * of another type gives null here, or the Unknown entry for the three enum lookups.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        AppLogger.log("TakeABikeViewModel", "Received RealtimeDatabase snapshot:", "${snapshot.value}")
        val bikeRideId: Int? = snapshot.child("bikeRideID").getValue(Int::class.java)
        val stateKey = snapshot.child("state").value as? String
        // The lookup matches the raw string against each entry's value. Any key that no entry's
        // value equals maps to Unknown, so an unexpected server string takes the default branch of
        // the when below.
        val state = RealtimeDatabaseCheckoutState.entries.firstOrNull { it.value == stateKey } ?: RealtimeDatabaseCheckoutState.Unknown
        val subscriptionLength = SubscriptionLength.fromString(snapshot.child("subscriberTerm").value as? String)
        // This is null unless the child is stored as a boolean. It is written to
        // navigateToRideStatus at the end of every snapshot that changes state.
        val subscriptionActivate = snapshot.child("subscriptionActivate").value as? Boolean
        val slotNumber: Int? = snapshot.child("slotNumber").getValue(Int::class.java)
        val slotMaxOpenTime: Int? = snapshot.child("slotMaxOpenTimeSeconds").getValue(Int::class.java)
        val resultKey = snapshot.child("result").value as? String
        val result = RealtimeDatabaseCheckoutResult.entries.firstOrNull { it.value == resultKey } ?: RealtimeDatabaseCheckoutResult.Unknown
        val errorKey = snapshot.child("error").value as? String
        val error = RealtimeDatabaseCheckoutError.entries.firstOrNull { it.value == errorKey } ?: RealtimeDatabaseCheckoutError.Unknown
        val remainingCoolOff: Int? = snapshot.child("remainingCoolOff").getValue(Int::class.java)
        AppLogger.log("CheckoutSnapshotModel", "Parsed dataSnapshot: state=${state} slotNumber=${slotNumber} openSlotTime=${slotMaxOpenTime} result=${result} error=${error}", null)

        // A snapshot that repeats the current state returns here. This holds even when other
        // fields such as slotNumber have changed, and it also skips the navigateToRideStatus
        // update at the end.
        if (state == viewModel.statusListener) {
            return
        }
        // The state is recorded before it is handled, so the next snapshot is compared against it
        // even if handling below throws.
        viewModel.statusListener = state

        when(state) {
            RealtimeDatabaseCheckoutState.SlotOpened -> {
                // Any countdown already running is stopped before a new deadline is set, so two
                // countdowns never drive the same screen.
                viewModel.countdownJob?.cancel()
                viewModel.coolOffValue = bikeRideId
                // The deadline is on the elapsedRealtime clock, which wall-clock changes do not
                // move. It is the slot's open time minus a 5000 ms margin. For example, 30 seconds
                // at now = 100000 gives 100000 + 30000 - 5000 = 125000. A missing value gives 0,
                // which puts the deadline 5 s in the past.
                viewModel.timeoutMillis = SystemClock.elapsedRealtime() + (slotMaxOpenTime ?: 0) * 1000 - 5000

                // countdownValue is worked out right after the deadline is set, so with the
                // numbers above it starts at (125000 - 100000) / 1000 = 25. The short-term alert
                // needs navigateToRideStatus to be exactly false, not null. That flag still holds
                // the value from the previous state change, because this snapshot's value is
                // stored only at the end.
                viewModel.uiState.update { prev ->
                    prev.copy(
                        uiStateCountdownScreen = TakeABikeViewModel.UiStateCountdownScreen(
                            slot = slotNumber ?: 0,
                            countdownValue = viewModel.timeoutMillis?.let { ((it - SystemClock.elapsedRealtime()).toInt())/1000 } ?: 0,
                            showPendingShortTermAlert = subscriptionLength == SubscriptionLength.ShortTerm && subscriptionActivate  ==  true && viewModel.navigateToRideStatus == false
                        )
                    )
                }
                viewModel.handleEvent(TakeABikeStatus.Ongoing())
                // The task runs at once and then every 500 ms, after the countdown screen state
                // and the Ongoing event are in place.
                viewModel.timer.scheduleAtFixedRate(CountdownTimerTask(viewModel), 0, 500)
            }
            // The countdown timer, the database listener and the timeout job are all stopped
            // before the outcome is sent, so nothing can report a second result for this checkout.
            RealtimeDatabaseCheckoutState.Finished -> {
                viewModel.timer.cancel()
                viewModel.disconnectFromRealtimeDatabase()
                viewModel.timeoutJob?.cancel()
                // An Unknown result is a failure with its own code. Success and Error are handled
                // on their own, and any other result counts as a checkout that ended without the
                // bike leaving the slot.
                when (result) {
                    RealtimeDatabaseCheckoutResult.Unknown -> {
                        viewModel.handleEvent(TakeABikeStatus.Failed(FailureKind.Generic, ErrorCode.DorroTixUnknownCompleteResultFromRealtimeDatabase))
                    }
                    RealtimeDatabaseCheckoutResult.Success -> {
                        viewModel.handleEvent(TakeABikeStatus.Success())
                    }
                    RealtimeDatabaseCheckoutResult.Error -> {
                        // Many server errors collapse into the same reason. ClockOutOfSync,
                        // ExtraTimePerBike, NotFound, OutOfOrder, UnderMaintenancePerBike and any
                        // unlisted entry all become StationOutOfService, while InvalidAccessMode
                        // and NoAccess both become NoAccessMode.
                        when (error) {
                            RealtimeDatabaseCheckoutError.BlacklistedPaymentMethod -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.PaymentBlacklisted))
                            }
                            RealtimeDatabaseCheckoutError.BlacklistedUser -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.CardBlacklisted))
                            }
                            RealtimeDatabaseCheckoutError.CityPlanDisabled -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.CityDisabled))
                            }
                            RealtimeDatabaseCheckoutError.ClockOutOfSync -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationOutOfService))
                            }
                            RealtimeDatabaseCheckoutError.CoolOff -> {
                                // The remaining cool-off goes into the UI state before the CoolOff
                                // event is sent. It is null if the child is missing.
                                viewModel.uiState.update { prev -> prev.copy(coolOffValue = remainingCoolOff) }
                                viewModel.handleEvent(TakeABikeStatus.CoolOff())
                            }
                            RealtimeDatabaseCheckoutError.Emergency -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.EmergencyMode))
                            }
                            RealtimeDatabaseCheckoutError.ExtraTime -> {
                                // Extra time gets its own status rather than a NotAllowed reason.
                                viewModel.handleEvent(TakeABikeStatus.ExtraTime())
                            }
                            RealtimeDatabaseCheckoutError.ExtraTimePerBike -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationOutOfService))
                            }
                            RealtimeDatabaseCheckoutError.ExpiredPaymentMethod -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.PaymentMethodExpired))
                            }
                            RealtimeDatabaseCheckoutError.InvalidAccessMode -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoAccessMode))
                            }
                            RealtimeDatabaseCheckoutError.NoAccess -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoAccessMode))
                            }
                            RealtimeDatabaseCheckoutError.NoBikesAvailable -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoBikesAvailable))
                            }
                            RealtimeDatabaseCheckoutError.NoAppAccess -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoAppAccessMode))
                            }
                            RealtimeDatabaseCheckoutError.NoSubscription -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.NoSubscription))
                            }
                            RealtimeDatabaseCheckoutError.NotReady -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationNotReady))
                            }
                            RealtimeDatabaseCheckoutError.NotFound -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationOutOfService))
                            }
                            RealtimeDatabaseCheckoutError.OutOfOrder -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationOutOfService))
                            }
                            RealtimeDatabaseCheckoutError.StationBusy -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.BusyStation))
                            }
                            RealtimeDatabaseCheckoutError.TemporaryBlacklisted -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.TemporaryBlacklisted))
                            }
                            RealtimeDatabaseCheckoutError.UnderMaintenance -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationUnderMaintenance))
                            }
                            RealtimeDatabaseCheckoutError.UnderMaintenancePerBike -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationOutOfService))
                            }
                            RealtimeDatabaseCheckoutError.Unknown -> {
                                // A missing or unrecognised error key is a generic failure with
                                // its own code. Recognised but unlisted errors instead fall
                                // through to StationOutOfService below.
                                viewModel.handleEvent(TakeABikeStatus.Failed(FailureKind.Generic, ErrorCode.DorroTixUnknownErrorFromRealtimeDatabase))
                            }
                            else -> {
                                viewModel.handleEvent(TakeABikeStatus.NotAllowed(NotAllowedReason.StationOutOfService))
                            }
                        }
                    }
                    else -> {
                        // Checkout finished without the bike being taken out of the slot
                        viewModel.handleEvent(TakeABikeStatus.Cancelled(BikeReturnEvent.BikeNotTaken))
                    }
                }
            }
            else -> {
            }
        }
        // This runs for every state change, not only SlotOpened and Finished. It stores null when
        // the field is absent, and the next SlotOpened reads it for the short-term alert check.
        viewModel.navigateToRideStatus = subscriptionActivate
    }
}
