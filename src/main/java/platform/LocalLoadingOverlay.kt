package platform

import androidx.compose.runtime.staticCompositionLocalOf
import app.ui.state.LoadingOverlay

/** The loading overlay that a screen shows over itself while work runs; none unless a host provides one. */
val LocalLoadingOverlay = staticCompositionLocalOf<LoadingOverlay?> { null }
