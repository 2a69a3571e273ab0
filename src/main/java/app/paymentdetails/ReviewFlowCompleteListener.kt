/*
 * Runs when the in-app review flow ends, whatever its outcome. It logs the state of the flow,
 * records a review analytics event, and stores true under the ReviewInAppGroup key that marks the
 * popup as attempted in this version.
 */
package app.paymentdetails

import app.analytics.AnalyticsLogger
import app.analytics.ReviewEvent
import app.host.PreferencesWriter
import app.push.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import preferences.AppPreferences
import preferences.PreferenceGroup

class ReviewFlowCompleteListener(val requestTask: Task<ReviewInfo>) : OnCompleteListener<Void> {

    override fun onComplete(result: Task<Void>) {
        // requestTask is the earlier review request and result is the flow itself, so Complete
        // describes the request while Successful and Canceled describe the flow.
        AppLogger.log(
            "AbstractPaymentDetailsFragment",
            "Review flow end: Complete=${requestTask.isComplete}, " +
                    "Successful=${result.isSuccessful} " +
                    "Canceled=${result.isCanceled}",
            null
        )
        AnalyticsLogger.logReview(ReviewEvent.ReviewAfterChangePaymentDetails)
        val key = PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        val value = Pair(key, true)
        val appPreferences = AppPreferences.instance
        // The flag is written under the key's own group name, as a key and value pair.
        PreferencesWriter.write(appPreferences.context, key.group.name, 0, value)
    }

}
