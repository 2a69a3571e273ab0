package app.dorrotix

import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage

/**
 * This sets the pending-checkout message, then logs that screen to analytics.
 */
class SetRidePendingCheckoutState(private val fragment: RideStatusFragment): suspend (rd.N_2) -> Unit {
    override suspend fun invoke(scope: rd.N_2) {
        val message = AccessModeMessage.RidePendingCheckout
        fragment.accessModeMessage = message
        AnalyticsLogger.logScreen(message)
    }
}
