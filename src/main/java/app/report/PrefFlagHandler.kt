/*
 * Dispatches on kind: kind 0 reacts to a Boolean flag for a ReportBikeScreen2, and any other kind
 * formats one entry of an AbstractMap target as key=value text. For a true flag it reads a stored
 * preference, pops the back stack if that preference is set, and otherwise requests an in-app
 * review whose result goes to ReviewCompleteListener2. A false flag clears the response and hides
 * the contact form in the screen's state.
 */
package app.report

import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.update
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * Kind 0 handles the report bike result flag, any other kind renders a map entry of [target].
 */
class PrefFlagHandler(val target: Any, val kind: Int) : (Any?) -> Any? {
  override fun invoke(it: Any?): Any? = when (kind) {
    0 -> {
      val show = it as Boolean
      val callback = target as ReportBikeScreen2
      if (show) {
        val aipkey = PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        val aippG = AppPreferences.instance
        var attemptedToDisplayPopup = false
        try {
          val fileName = aipkey.group.name
          // Mode 0 opens the preference file privately, and a missing key reads as false.
          attemptedToDisplayPopup = aippG.context.getSharedPreferences(fileName, 0).getBoolean(aipkey.storageKey(), false)
        } catch (e: ClassCastException) {
          // On a stored value of the wrong type, the error goes to handleCastError and the flag
          // stays false, so a review is requested.
          aippG.handleCastError(aipkey, false, e)
        }
        if (attemptedToDisplayPopup) {
          callback.parentFragmentManager.popBackStack()
        } else {
          val activity = callback.activity
          if (activity != null) {
            val reviewManager = ReviewManagerFactory.create(activity)
            reviewManager.requestReviewFlow()
              .addOnCompleteListener(ReviewCompleteListener2(reviewManager, activity, callback))
          }
        }
      } else {
        callback.viewModel.stateFlow.update {
          it.copy(response = null, showContactForm = false)
        }
      }
      Unit
    }
    else -> {
      // A key or value that is the map itself prints as (this Map), so a map holding itself does
      // not recurse while it is formatted.
      val entry = it as Map.Entry<*, *>
      val map = target as AbstractMap<*, *>
      val key = entry.key
      val value = entry.value
      "${if (key === map) "(this Map)" else key.toString()}=${if (value !== map) value.toString() else "(this Map)"}"
    }
  }
}
