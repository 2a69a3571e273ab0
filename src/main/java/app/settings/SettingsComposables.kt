/*
 * Offers the settings screen as composable content, bare or wrapped in ScreenSurface.
 */
package app.settings

import androidx.compose.runtime.Composable

import app.ui.ScreenSurface

object SettingsComposables {

    val plainContent: @Composable () -> Unit = {
        SettingsScreen()
    }

    val themedContent: @Composable () -> Unit = {
        ScreenSurface(plainContent)
    }
}
