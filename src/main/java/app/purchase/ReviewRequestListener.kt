package app.purchase

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.push.AppLogger
import app.review.ReviewResultHandler
import app.util2.FragmentNavigator
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

internal class ReviewRequestListener(
    private val reviewManager: ReviewManager,
    private val activity: FragmentActivity,
    private val fragment: Fragment,
) : OnCompleteListener<ReviewInfo> {

    /**
     * Runs when the review-info request finishes. On success the review flow is launched, and
     * ReviewResultHandler receives its completion.
     */
    override fun onComplete(task: Task<ReviewInfo>) {

        if (task.isSuccessful) {
            AppLogger.log("PurchaseFinalFragment", "Request review task successful", null)
            val result = task.result

            // We got the ReviewInfo object
            reviewManager.launchReviewFlow(activity, result)
                .addOnCompleteListener(ReviewResultHandler(task, fragment))

        } else {
            // There was some problem, continue regardless of the result.
            AppLogger.logDebug("PurchaseFinalFragment", "Request review task not successful: ${task.exception}")

            // Navigation happens only in STARTED or RESUMED; in any other state this
            // branch navigates nowhere.
            if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
            }
        }
    }

}
