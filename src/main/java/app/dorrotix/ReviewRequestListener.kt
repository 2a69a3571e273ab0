package app.dorrotix

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.push.AppLogger
import app.util2.FragmentNavigator
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * On success the review flow is launched and ReviewFlowEndListener navigates afterwards. On
 * failure the map is shown right away, so both paths leave the ride status screen.
 */
class ReviewRequestListener (
    private val reviewManager: ReviewManager,
    private val activity: FragmentActivity,
    private val rideStatusFragment: RideStatusFragment
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            AppLogger.log("RideStatusFragment", "Request review task successful")
            val reviewInfo = task.result

            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(ReviewFlowEndListener(task, rideStatusFragment))
        } else {
            //There was some problem, log or handle the error code.
            AppLogger.logDebug("RideStatusFragment", "Request review task not successful: ${task.exception}")

            // Navigates only while the fragment's state is at least STARTED, so a stopped or destroyed
            // fragment's manager is not touched.
            if((rideStatusFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))){
                FragmentNavigator.showMapFragment(rideStatusFragment.parentFragmentManager)
            }
        }
    }
}
