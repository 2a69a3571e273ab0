/*
 * Runs when the in-app review flow finishes. It logs the flow's outcome, records a review
 * analytics event, and marks in preferences that the review popup was tried in this version. It
 * then may leave the report screen.
 */
package app.report

import androidx.lifecycle.Lifecycle
import app.analytics.ReviewEvent
import app.analytics.AnalyticsLogger
import app.host.PreferencesWriter
import app.push.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import preferences.AppPreferences
import preferences.PreferenceGroup

class ReviewFlowCompleteListener(
    private val task: Task<*>,
    private val fragment: ReportUnrecognizedBikeFragment,
) : OnCompleteListener<Any> {
    override fun onComplete(result: Task<Any>) {
        // Completion is read from the stored task, while success and cancellation come from the
        // task passed in.
        AppLogger.log(
            "ReportUnrecognizedBikeFragment",
            "Review flow end: Complete=${task.isComplete}, Successful=${result.isSuccessful} Canceled=${result.isCanceled}",
            null)

        AnalyticsLogger.logReview(ReviewEvent.ReviewAfterReport)
        val preference = PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        // Written on every completion, so the flag is set even when the flow was cancelled.
        PreferencesWriter.write(AppPreferences.instance.context, preference.group.name, 0, preference to true)
        // Exits only while the state is at least STARTED.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            fragment.exitReport()
    }
}
