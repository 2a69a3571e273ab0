/*
 * Renders one onboarding page from a PageModel as a single vertical column. The column holds, in
 * order, a title, an icon, an HTML body with an optional footnote, an optional detail section and
 * a continue button. PageScreen resolves the body text and hands any ListItemContent to
 * DetailSection. The rows and text that DetailSection emits join PageScreen's column directly. A
 * weighted spacer pins the button to the bottom of the column.
 */
package app.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.BorderedButton
import app.ui.HtmlText
import app.ui.withOptionalRipple

@Composable
fun PageScreen(
    model: PageModel,
    loadingText: Int,
    onButtonClick: () -> Unit
) {
    // Intercepts the system back action while this page is shown
    val onBack = remember<() -> Unit> { {} }

    // The remembered no-op lambda keeps the same instance across recompositions, so back presses
    // are consumed with no effect while this page is composed.
    BackHandler(onBack = onBack)

    Column(
        modifier = withOptionalRipple(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp, textAlign = TextAlign.Center),
            text = stringResource(model.titleResId),
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
        )
        Image(
            painter = painterResource(model.iconResId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 34.dp)
                .padding(top = 40.dp)
        )
        // A bodyResId wins over a literal body, and if both are null the body is empty.
        var bodyText = ""
        if (model.bodyResId != null) {
            bodyText = stringResource(model.bodyResId)
        } else {
            bodyText = model.body ?: ""
        }

        val footnote = model.footnote
        if (footnote != null) {
            // The footnote goes on its own line through an HTML break, so a body "A" with footnote
            // message "B" renders "A<br>B".
            bodyText += "<br>" + footnote.message()
        }

        HtmlText(
            text = bodyText,
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
        )
        // DetailSection is emitted only when the model carries details.
        model.details?.let {
            DetailSection(it)
        }
        // The weight with fill true takes all leftover height, which pushes the button to the
        // bottom of the column.
        Spacer(
            modifier = Modifier
                .weight(1f, true)
        )

        // The title is always the continue string, and taps are forwarded to the caller's
        // callback.
        BorderedButton(
            titleResId = R.string.button_continueAction,
            onClick = { onButtonClick() }
        )
    }
}

/**
 * Emits two rows and an HTML paragraph with no wrapping container, so they stack inside the
 * caller's Column.
 */
@Composable
fun DetailSection(item: ListItemContent) {
    // The first row holds labels, and the second row holds the matching values beneath them.
    Row(
        modifier = Modifier
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each text in a row has weight 1f, so the two columns split the row width in half.
        Text(
            text = stringResource(R.string.onboarding_entryFeeTitle),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelMedium.copy(
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center
            ),
        )
        // A true discountFlag selects the transferViaLightning label, and false selects the pin
        // label.
        val discountResourceId = if (item.discountFlag) {
            R.string.transferViaLightning
        } else {
            R.string.pin
        }
        Text(
            text = stringResource(discountResourceId),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelMedium.copy(
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center
            ),
        )
    }

    Row(
        modifier = Modifier
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 24.sp, textAlign = TextAlign.Center),
        )
        Text(
            text = item.subtitle,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 24.sp, textAlign = TextAlign.Center),
        )
    }

    // The detail body is read from a resource id and rendered as HTML.
    HtmlText(
        text = stringResource(item.bodyResId),
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
    )
}
