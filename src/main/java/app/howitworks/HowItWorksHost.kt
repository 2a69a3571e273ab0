/*
 * Holds the chosen section for this composition, starting at null for the menu, installs an
 * always-enabled back handler built from it, and draws the body inside ScreenSurface.
 */
package app.howitworks

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.ScreenSurface

@Composable
fun HowItWorksHost(screen: HowItWorksFragment) {
  val section = remember { mutableStateOf<HowItWorksSection?>(null) }
  val onBack = remember(screen) { SectionBackAction(section, screen) }
  BackHandler(enabled = true, onBack = onBack)
  ScreenSurface { HowItWorksBody(section, screen) }
}
