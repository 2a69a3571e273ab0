package app.dorrotix

import androidx.lifecycle.Lifecycle
import app.analytics.AnalyticsLogger
import app.analytics.ReviewEvent
import app.push.AppLogger
import app.util2.FragmentNavigator
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * Review flow end
 */
class ReviewFlowEndListener(private val reviewTask: Task<ReviewInfo>, private val rideStatusFragment: RideStatusFragment) : OnCompleteListener<Void> {
    /**
     * Runs whatever the flow outcome: success, failure or cancel. Analytics and the
     * attempted-in-this-version flag are recorded every time.
     */
    override fun onComplete(task: Task<Void>) {

        // reviewTask is the earlier request task; task is the result of the review flow itself.
        AppLogger.log("RideStatusFragment", "Review flow end: Complete=${reviewTask.isComplete}, Successful=${task.isSuccessful} Canceled=${task.isCanceled}")
        AnalyticsLogger.logReview(ReviewEvent.ReviewAfterReturnBike)

        //Remember in the preferences that the review popup was attempted in this version
        AppPreferences.Helper.saveEntry(PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion to true)

        // Navigate only while the fragment's state is at least
        // STARTED.
        if((rideStatusFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))){
            FragmentNavigator.showMapFragment(rideStatusFragment.parentFragmentManager)
        }
    }
}
