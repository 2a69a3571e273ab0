package app.settings

import X.n_2
import f0.a_2
import app.ui.ScreenSurface

object SettingsComposables {

    /**
     * Draws the settings screen with no surface of its own. themedContent wraps it, and the
     * fragment shows that wrapper.
     */
    val plainContent = a_2(-1504268772, false, { composer: n_2, changed: Int ->
        // Skip the group when nothing changed and the composer allows skipping.
        if ((changed and 3) == 2 && composer.s()) {
            composer.x()
        } else {
            SettingsComponents.settingsScreen(0, composer)
        }
    })

    val themedContent = a_2(-90021936, false, { composer: n_2, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
            composer.x()
        } else {
            ScreenSurface.show(plainContent, composer, 6)
        }
    })
}
