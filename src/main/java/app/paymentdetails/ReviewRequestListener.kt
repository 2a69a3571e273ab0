/*
 * Handles the result of an in-app review request. On success it launches the review flow on the
 * given activity with the returned ReviewInfo and attaches a ReviewFlowCompleteListener that also
 * receives the request task. On failure it only logs the exception at debug level.
 */
package app.paymentdetails

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import app.push.AppLogger

class ReviewRequestListener(val repository: ReviewManager, val fragment: FragmentActivity) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            AppLogger.log("AbstractPaymentDetailsFragment", "Request review task successful", null)
            // The result is read only after isSuccessful is true, because a Task's getResult
            // throws for a failed task.
            val reviewInfo = task.result
            val flow = repository.launchReviewFlow(fragment, reviewInfo)
            flow.addOnCompleteListener(ReviewFlowCompleteListener(task))
        } else {
            AppLogger.logDebug("AbstractPaymentDetailsFragment", "Request review task not successful: ${task.exception}")
        }
    }
}
