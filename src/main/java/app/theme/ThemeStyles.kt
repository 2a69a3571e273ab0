package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/** The theme's text styles by the role screens read them under (LocalTheme holds the Material typography). */
val Typography.headlineStyle: TextStyle get() = headlineSmall
val Typography.bodyStyle: TextStyle get() = bodyMedium
val Typography.captionStyle: TextStyle get() = bodySmall
val Typography.labelStyle: TextStyle get() = labelMedium
