/*
 * Handles the result of a Play in-app review request made from the unrecognized-bike report. On
 * success it launches the review flow on the activity with the returned ReviewInfo and hands that
 * flow's completion, with the original task and the fragment, to ReviewFlowCompleteListener. On
 * failure it logs the exception and ends the report itself.
 */
package app.report

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import app.push.AppLogger

class ReportRequestReviewListener(
    private val reviewManager: ReviewManager,
    private val activity: FragmentActivity,
    private val unrecognizedBikeFragment: ReportUnrecognizedBikeFragment
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            AppLogger.log(
                TAG,
                "Request review task successful",
            )

            // task.result is read only inside the isSuccessful branch, because reading it from a
            // failed task throws.
            val reviewInfo: ReviewInfo = task.result
            val flow: Task<Void> = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(
                ReviewFlowCompleteListener(
                    task,
                    unrecognizedBikeFragment
                )
            )
        } else {
            AppLogger.logDebug(
                TAG,
                "Request review task not successful: ${task.exception}"
            )

            // Exits only while the fragment is at least STARTED. In any other state, the
            // report stays open.
            if (!unrecognizedBikeFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            unrecognizedBikeFragment.exitReport()
        }
    }

    companion object {
        /**
         * The tag names the fragment, not this listener, so these log lines group with that
         * fragment's own logs.
         */
        private const val TAG = "ReportUnrecognizedBikeFragment"
    }
}
