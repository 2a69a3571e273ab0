/*
 * Runs when the review flow ends, whatever its outcome: it logs the state of both tasks, records a
 * review analytics event, stores a flag that the popup was attempted in this version, and pops the
 * fragment off the back stack.
 */
package app.report

import androidx.lifecycle.Lifecycle
import app.analytics.AnalyticsLogger
import app.analytics.ReviewEvent
import app.host.PreferencesWriter
import app.push.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import preferences.AppPreferences
import preferences.PreferenceGroup

class ReviewCompleteListener(
    private val reviewTask: Task<*>,
    private val fragment: ReportStationFragment
) : OnCompleteListener<Void?> {

    override fun onComplete(result: Task<Void?>) {
        AppLogger.log("ReportStationFragment", "Review flow end: Complete=${reviewTask.isComplete}, Successful=${result.isSuccessful} Canceled=${result.isCanceled}")

        AnalyticsLogger.logReview(ReviewEvent.ReviewAfterReport)

        val key = PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        val value = Pair(key, true)
        // The flag is written under the key's own group name even when the flow failed or was
        // cancelled.
        PreferencesWriter.write(AppPreferences.instance.context, key.group.name, 0, value)

        // Same at-least-STARTED check as the failure path in RequestReviewListener.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
