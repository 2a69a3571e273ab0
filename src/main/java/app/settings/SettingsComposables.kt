package app.settings

import androidx.compose.runtime.Composer

import f0.a_2
import app.ui.ScreenSurface

object SettingsComposables {

    /**
     * Draws the settings screen with no surface of its own. themedContent wraps it, and the
     * fragment shows that wrapper.
     */
    val plainContent = a_2(-1504268772, false, { composer: Composer, changed: Int ->
        // Skip the group when nothing changed and the composer allows skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SettingsComponents.settingsScreen(0, composer)
        }
    })

    val themedContent = a_2(-90021936, false, { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ScreenSurface.show(plainContent, composer, 6)
        }
    })
}
