package app.review

import androidx.fragment.app.Fragment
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
 * End of the in-app review flow offered after a purchase (app.purchase.ReviewRequestListener): whatever its
 * outcome, the attempt is logged and remembered for this version, and a fragment still at least STARTED goes on to the map.
 */
class ReviewResultHandler(private val reviewTask: Task<ReviewInfo>, private val fragment: Fragment) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        AppLogger.log("PurchaseFinalFragment", "Review flow end: Complete=${reviewTask.isComplete}, Successful=${task.isSuccessful} Canceled=${task.isCanceled}")
        AnalyticsLogger.logReview(ReviewEvent.ReviewAfterPurchase)
        AppPreferences.Helper.saveEntry(PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion to true)
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
        }
    }
}
