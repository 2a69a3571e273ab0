/*
 * Composes the body of the card activation screen inside a caller's Column: an HTML info
 * paragraph, a label, the given title, a description and a secondary button that requests a new
 * access mode. Children are stacked in call order, so reordering the calls reorders the screen.
 * Each text fills the width and sits 16dp below the one before, except the title, which sits 8dp
 * under its label.
 */
package app.accessmode

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalTheme
import androidx.compose.material3.Text
import app.ui.ButtonStyle
import app.ui.BorderedButton
import app.ui.HtmlText

@Composable
fun ColumnScope.ActivateCardContent(
    title: String,
    onRequestNewAccessMode: () -> Unit
) {
    // Rendered through HtmlText rather than Text, so this string resource is interpreted as
    // markup; the style is centred body text.
    HtmlText(
        text = stringResource(R.string.clear_channel_activate_card_info),
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        style = LocalTheme.current.bodyMedium.copy(
            textAlign = TextAlign.Center
        )
    )
    Text(
        text = stringResource(R.string.clear_channel_activate_card_here_you_will_find_data),
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        style = LocalTheme.current.labelMedium
    )
    // title is shown as given, at 24sp and centred, directly under the label that introduces
    // it.
    Text(
        text = title,
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        style = LocalTheme.current.titleMedium.copy(
            fontSize = 24.sp,
            textAlign = TextAlign.Center
        )
    )
    Text(
        text = stringResource(R.string.clear_channel_activate_card_description),
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        style = LocalTheme.current.bodyMedium.copy(
            textAlign = TextAlign.Center
        )
    )
    // Unlike the texts above, the button gets no fillMaxWidth. A click is forwarded to
    // onRequestNewAccessMode with no arguments, so what ordering a new card does is left to the
    // caller.
    BorderedButton(
        modifier = Modifier.padding(top = 16.dp),
        titleResId = R.string.clear_channel_activate_card_order_a_new_card,
        style = ButtonStyle.Secondary
    ) { onRequestNewAccessMode() }
}
