/*
 * When invoked, sets the fragment's access mode message to pending checkout and logs that screen
 * to analytics.
 */
package app.dorrotix

import kotlinx.coroutines.CoroutineScope
import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage

class SetRidePendingCheckoutState(private val fragment: RideStatusFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = AccessModeMessage.RidePendingCheckout
        fragment.accessModeMessage = message
        AnalyticsLogger.logScreen(message)
    }
}
