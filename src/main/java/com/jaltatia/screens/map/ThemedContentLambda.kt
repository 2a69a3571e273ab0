package com.jaltatia.screens.map

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * Draws the drawable as an icon tinted from the theme or from the given color.
 */
class ThemedContentLambda(
    private val drawableResId: Int,
    private val isPrimary: Boolean,
    private val color: Color?
) {

    @Composable
    operator fun invoke() {
        val painter = painterResource(drawableResId)
        // Primary uses the theme's onPrimary. Otherwise the given color is used, falling back to
        // the theme's onSurface when it is null.
        val tint = if (isPrimary) {
            MaterialTheme.colorScheme.onPrimary
        } else {
            color ?: MaterialTheme.colorScheme.onSurface
        }
        Icon(painter, null, tint = tint)
    }
}
