/*
 * Draws a full-width, 48 dp tall rectangular button whose title comes from a string resource. The
 * style and enabled flag together pick the text color, the background and the border. These are
 * folded into one modifier chain on a Box that centers the text. A disabled button gets the
 * disabled background, no border and no click handling, so onClick is never called.
 */
@file:JvmName("BorderedButtonKt")

package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun BorderedButton(
    modifier: Modifier = Modifier,
    @StringRes titleResId: Int,
    style: ButtonStyle = ButtonStyle.Primary,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The text color depends only on style, not on enabled, so a disabled Primary button keeps the
    // same label color.
    val textStyle = MaterialTheme.typography.labelLarge.copy(
        color = colorResource(id = if (style == ButtonStyle.Primary) R.color.color_label_secondary else R.color.color_label_primary),
        textAlign = TextAlign.Center
    )
    val shape = RectangleShape
    // The disabled check comes first, so a disabled button gets the disabled color whatever its
    // style.
    val bgColor = when {
        !enabled -> colorResource(id = R.color.color_button_secondary_disabled)
        style == ButtonStyle.Primary -> MaterialTheme.colorScheme.secondary
        else -> colorResource(id = R.color.color_label_secondary)
    }
    // Only an enabled non-primary button gets a border
    val borderModifier = when {
        !enabled -> Modifier
        style == ButtonStyle.Primary -> Modifier
        else -> Modifier.border(1.dp, MaterialTheme.colorScheme.secondary, shape)
    }
    // The caller's modifier is applied first, then width, height, background, border and finally
    // click handling, in that order.
    val finalModifier = modifier
        .fillMaxWidth()
        .height(48.dp)
        .background(bgColor, shape)
        .then(borderModifier)
        .let {
            // Without clickable, a disabled button ignores taps entirely.
            if (enabled) it.clickable(onClick = onClick) else it
        }
    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(titleResId),
            style = textStyle,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
