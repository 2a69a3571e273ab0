/*
 * Builds padding modifiers for screen edges from dimension resources, with vertical scrolling as
 * an option.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

/**
 * Applies the standard horizontal screen padding.
 */
@Composable
fun Modifier.withScreenPadding(): Modifier =
    padding(horizontal = dimensionResource(id = R.dimen.screen_padding))

/**
 * Full-width screen padding, scrolling vertically when [visible] is set.
 */
@Composable
fun withOptionalRipple(
    visible: Boolean = false
): Modifier {
    val horizontal = dimensionResource(id = R.dimen.screen_padding)
    val vertical = dimensionResource(id = R.dimen.screen_padding_small)
    // fillMaxWidth comes before padding, so the element takes the full width and the padding
    // insets its content inside that width.
    val base = Modifier.fillMaxWidth().padding(horizontal = horizontal, vertical = vertical)
    return if (visible) {
        // The scroll state is remembered, so the scroll position is kept across recompositions
        // while visible stays true.
        base.verticalScroll(rememberScrollState())
    } else base
}
