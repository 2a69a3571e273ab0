/*
 * Shows one line of gray, centred body text from a string resource, stretched across the full
 * width after any modifier the caller passes.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

/**
 * A centred informational line of text, shown in place of content that can't be displayed.
 */
@Composable
fun InfoMessage(@StringRes messageId: Int, modifier: Modifier = Modifier) {
    // Full width is needed for the centring to show, because TextAlign.Center only centres within
    // the text's own bounds. Without it, a short message would hug the left edge.
    Text(
        text = stringResource(messageId),
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium.copy(
            color = colorResource(R.color.medium_gray),
            textAlign = TextAlign.Center,
        ),
    )
}
