/*
 * Runs when the in-app review flow finishes. It logs the outcome, records an analytics event,
 * stores that the review popup was attempted, and then leaves the screen.
 */
package app.report

import androidx.lifecycle.Lifecycle
import app.analytics.AnalyticsLogger
import app.analytics.ReviewEvent
import app.host.PreferencesWriter
import preferences.AppPreferences
import preferences.PreferenceGroup
import app.push.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReviewFlowCompleteListener2(
        private val task: Task<*>,
        private val fragment: ReportBikeScreen2
    ) : OnCompleteListener<Any> {

    override fun onComplete(result: Task<Any>) {
        // Complete is read from the task held at construction, while Successful and Canceled come
        // from the task passed to onComplete.
        val msg = "Review flow end: Complete=${task.isComplete}, Successful=${result.isSuccessful} Canceled=${result.isCanceled}"
        AppLogger.log("ReportBikeFragment", msg, null)
        AnalyticsLogger.logReview(ReviewEvent.ReviewAfterReport)
        // Stores true for attemptedToDisplayPopupInThisVersion in its own group, whatever the
        // review outcome was.
        PreferencesWriter.write(
            AppPreferences.instance.context,
            PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion.group.name,
            0,
            Pair(
                PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion,
                true
            )
        )
        // popBackStack() runs only while the state is at least STARTED. A stopped fragment skips it.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
