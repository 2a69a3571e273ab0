package app.howitworks

import androidx.compose.runtime.MutableState
import app.analytics.AccessModeMessage

/**
 * Back from an open section returns to the list of sections and its title; back from the list
 * leaves the screen.
 */
class SectionBackAction(
  private val sectionState: MutableState<HowItWorksSection?>,
  private val screen: HowItWorksFragment,
) : () -> Unit {

  override fun invoke() {
    if (sectionState.value != null) {
      sectionState.value = null
      screen.setScreen(R.string.title_howitworks, AccessModeMessage.HowItWorks)
    } else {
      screen.parentFragmentManager.popBackStack()
    }
  }
}
