/*
 * Handles the result of an in-app review request for ReportBikeScreen2. On success it launches the
 * review flow with the returned ReviewInfo and hands that flow's completion to
 * ReviewFlowCompleteListener2. On failure it logs the exception and leaves the screen by popping
 * the parent back stack.
 */
package app.report

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import app.push.AppLogger

class ReviewCompleteListener2(val reviewManager: ReviewManager, val activity: FragmentActivity, val fragment: ReportBikeScreen2) : OnCompleteListener<ReviewInfo> {
  override fun onComplete(task: Task<ReviewInfo>) {
    val fragment = fragment
    if (task.isSuccessful) {
      AppLogger.logInfo("ReportBikeFragment", "Request review task successful")
      val reviewInfo = task.result
      // The review flow is launched on the activity, not on the fragment.
      val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
      flow.addOnCompleteListener(ReviewFlowCompleteListener2(task, fragment))
    } else {
      AppLogger.logDebug("ReportBikeFragment", "Request review task not successful: ${task.exception}")
      val lifecycleState = fragment.lifecycle.currentState
      // This runs only while the state is at least STARTED.
      if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
        fragment.parentFragmentManager.popBackStack()
      }
    }
  }
}
