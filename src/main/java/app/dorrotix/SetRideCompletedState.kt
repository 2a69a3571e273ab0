/*
 * When invoked, sets the fragment's access mode message to ride completed and logs that screen to
 * analytics.
 */
package app.dorrotix

import kotlinx.coroutines.CoroutineScope
import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage

class SetRideCompletedState(private val fragment: RideStatusFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = AccessModeMessage.RideCompleted
        fragment.accessModeMessage = message
        AnalyticsLogger.logScreen(message)
    }
}
