package app.dorrotix

import kotlinx.coroutines.CoroutineScope
import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage

/**
 * DorroTixError is set only when the current status is Failed. Any other status leaves the message
 * and analytics untouched.
 */
class SetDorroTixErrorState(private val fragment: RideStatusFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment.rideStateViewModel.statusFlow.value as? TakeABikeStatus.Failed)?.let {
            AccessModeMessage.DorroTixError
        }?.let {
            fragment.accessModeMessage = it
            AnalyticsLogger.logScreen(it)
        }
    }
}
