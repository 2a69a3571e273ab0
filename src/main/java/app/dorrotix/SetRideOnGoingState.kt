package app.dorrotix

import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage

/**
 * This sets the ongoing-ride message, then logs that screen to analytics.
 */
class SetRideOnGoingState(private val fragment: RideStatusFragment): suspend (rd.N_2) -> Unit {
    override suspend fun invoke(scope: rd.N_2) {
        val message = AccessModeMessage.RideOnGoing
        fragment.accessModeMessage = message
        AnalyticsLogger.logScreen(message)
    }
}
