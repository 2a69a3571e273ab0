/*
 * Handles a tap in the section menu: it stores the section, which switches the body to that
 * section's pages, then updates the fragment's title and message.
 */
package app.howitworks

import androidx.compose.runtime.MutableState

class SectionClickListener(
  private val sectionState: MutableState<HowItWorksSection?>,
  private val screen: HowItWorksFragment,
) : (HowItWorksSection) -> Unit {

  override fun invoke(clickedSection: HowItWorksSection) {
    sectionState.value = clickedSection
    screen.setScreen(clickedSection.titleResId, clickedSection.message)
  }
}
