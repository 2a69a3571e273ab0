/*
 * Fills its parent with a divider-coloured layer and a centred 40dp progress spinner. It can show
 * a title above the spinner. The layer catches taps so content underneath does not receive them
 * while this is shown.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OptionalLabel(
    modifier: Modifier = Modifier,
    @StringRes labelId: Int? = null
) {
    // The caller's modifier is applied first, so its constraints come before fillMaxSize.
    // Clickable is placed before background, so the layer's whole area takes the taps.
    Box(
        modifier = modifier
            .fillMaxSize()
            // swallows clicks so they don't reach the content underneath
            .clickable { }
            .background(colorResource(R.color.divider)),
        contentAlignment = Alignment.Center
    ) {
        // Text and spinner are both centred in the Box. The 100dp bottom padding moves the text's
        // centre 50dp upward, above the spinner.
        labelId?.let {
            Text(
                stringResource(id = labelId),
                modifier = Modifier
                    .padding(bottom = 100.dp),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 20.sp
                )
            )
        }
        // The spinner is always drawn, with or without a label. It is emitted after the label, so
        // it draws on top where the two overlap.
        CircularProgressIndicator(modifier = Modifier.size(40.dp), strokeWidth = 4.dp)
    }
}
