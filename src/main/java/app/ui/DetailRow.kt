/*
 * Adds a label–value pair and a label–detail pair to the caller's Column as four stacked texts. It
 * is an extension on ColumnScope, so it can only be called inside a Column. This also gives it
 * align(Alignment.Start), which pins each text to the start edge whatever horizontal alignment the
 * Column uses.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.DetailRow(
    @StringRes valueLabel: Int,
    value: String,
    @StringRes detailLabel: Int,
    detail: String
) {
    Text(
        text = stringResource(id = valueLabel),
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.padding(bottom = 4.dp).align(Alignment.Start)
    )
    Text(
        text = value,
        modifier = Modifier.align(Alignment.Start),
        style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(id = R.color.text_general))
    )
    // The 8dp top padding separates the second pair from the first value. Each label keeps 4dp
    // below itself before its text.
    Text(
        text = stringResource(id = detailLabel),
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).align(Alignment.Start)
    )
    Text(
        text = detail,
        modifier = Modifier.align(Alignment.Start),
        style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(id = R.color.text_general))
    )
}
