/*
 * Picks what the screen shows from the shared section state: the section menu while it is null,
 * otherwise the chosen section's pages.
 */
package app.howitworks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun HowItWorksBody(
  sectionState: MutableState<HowItWorksSection?>,
  screen: HowItWorksFragment,
) {
  val section = sectionState.value
  if (section == null) {
    // The listener is remembered per fragment, so recomposing keeps one instance holding the same
    // state and screen.
    val onSectionClick = remember(screen) { SectionClickListener(sectionState, screen) }
    screen.showSections(onSectionClick)
  } else {
    showSectionItems(section)
  }
}
