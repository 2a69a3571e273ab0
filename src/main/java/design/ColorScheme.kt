package design

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's colours that screens read by role: iconTint is the tint of info icons (res color icon_tint), secondary
 * the background of labels set on a frame (the Material secondary colour).
 */
data class ColorScheme(val iconTint: Color, val secondary: Color = Color(0xFF625B71))

val LocalColorScheme = staticCompositionLocalOf { ColorScheme(iconTint = Color(0xFF616161)) }
