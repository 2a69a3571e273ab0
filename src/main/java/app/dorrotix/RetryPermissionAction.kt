/*
 * Either returns to the map or asks for an in-app review. If a review popup was already attempted
 * in this version, or fewer than three returns have been counted, it goes to the map and bumps the
 * count. Otherwise it requests a review flow and passes the outcome to ReviewRequestListener.
 */
package app.dorrotix

import com.google.android.play.core.review.ReviewManagerFactory
import app.util2.FragmentNavigator
import preferences.AppPreferences
import preferences.PreferenceGroup

class RetryPermissionAction(private val fragment: RideStatusFragment): () -> Unit {
    override fun invoke() {
        fragment.apply {
            val attemptedToDisplay2 = AppPreferences.Helper.getBoolean(PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion, false)
            if (attemptedToDisplay2) {
                FragmentNavigator.showMapFragment(parentFragmentManager)
            } else {
                val returnCount2 = PreferenceGroup.ReviewInAppGroup.returnBikeCount
                val oldCount2 = AppPreferences.Helper.getInt2(returnCount2, 0)
                // Counts 0, 1 and 2 are saved as 1, 2 and 3 and go to the map, so the fourth call,
                // which reads 3, asks for the review.
                if (oldCount2 < 3) {
                    val item = Pair(returnCount2, oldCount2 + 1)
                    AppPreferences.Helper.saveEntry(item)
                    FragmentNavigator.showMapFragment(parentFragmentManager)
                } else {
                    // If the fragment has no activity, nothing happens, with no review and no
                    // navigation.
                    activity?.also {
                        ReviewManagerFactory.create(it).also { reviewManager ->
                            reviewManager.requestReviewFlow()
                                .addOnCompleteListener(
                                    ReviewRequestListener(
                                        reviewManager,
                                        it,
                                        fragment
                                    )
                                )
                        }
                    }
                }
            }
        }
    }
}
