/*
 * Decides on leaving a ReportStationFragment whether to ask for an in-app review. If the stored
 * attemptedToDisplayPopupInThisVersion flag is set, it pops the parent back stack. Otherwise it
 * requests a review flow and passes the result to RequestReviewListener.
 */
package app.report

import com.google.android.play.core.review.ReviewManagerFactory
import preferences.AppPreferences
import preferences.PreferenceGroup

class ShowReviewIfNeededAction(val viewModel: ReportStationFragment) : () -> Unit {
  override fun invoke() {
    val pref = PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
    val aippG = AppPreferences.instance
    var attemptedToDisplayPopup = false
    try {
      val fileName = pref.group.name
      // A value of the wrong type is passed to handleCastError and counts as not attempted.
      attemptedToDisplayPopup = aippG.context.getSharedPreferences(fileName, 0).getBoolean(pref.storageKey(), false)
    } catch (e: ClassCastException) {
      aippG.handleCastError(pref, false, e)
    }

    // Skip the review prompt when it was already attempted
    if (attemptedToDisplayPopup) {
      viewModel.parentFragmentManager.popBackStack()
    } else {
      val activity = viewModel.activity
      // With no attached activity nothing happens, and the screen stays open.
      if (activity != null) {
        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow()
          .addOnCompleteListener(RequestReviewListener(reviewManager, activity, viewModel))
      }
    }
  }
}
