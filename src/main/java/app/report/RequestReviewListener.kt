/*
 * Handles the result of a review-info request. On success it casts the result to ReviewInfo and
 * launches the in-app review flow on the activity, handing completion to ReviewCompleteListener,
 * which closes the fragment. On failure it only logs and closes the fragment itself.
 */
package app.report

import androidx.fragment.app.FragmentActivity
import app.push.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import androidx.lifecycle.Lifecycle

class RequestReviewListener(
    private val reviewManager: ReviewManager,
    private val activity: FragmentActivity,
    private val fragment: ReportStationFragment
) : OnCompleteListener<Any> {
    override fun onComplete(request: Task<Any>) {
        if (request.isSuccessful) {
            AppLogger.log("ReportStationFragment", "Request review task successful")

            // The cast assumes the task was a review-info request; any other result type throws
            // ClassCastException here.
            val reviewInfo = request.result as ReviewInfo

            reviewManager.launchReviewFlow(
                activity,
                reviewInfo
            ).addOnCompleteListener(
                ReviewCompleteListener(request, fragment)
            )
        } else {
            AppLogger.logDebug("ReportStationFragment", "Request review task not successful: ${request.exception}")

            // On failure the fragment still closes, but only while its state is at least STARTED.
            if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
