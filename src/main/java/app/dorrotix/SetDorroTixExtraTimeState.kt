/*
 * When invoked, sets the fragment's access mode message to the extra-time message and logs that
 * screen to analytics.
 */
package app.dorrotix

import kotlinx.coroutines.CoroutineScope
import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage

class SetDorroTixExtraTimeState(private val fragment: RideStatusFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = AccessModeMessage.DorroTixExtraTime
        fragment.accessModeMessage = message
        AnalyticsLogger.logScreen(message)
    }
}
