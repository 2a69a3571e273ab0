/*
 * Lays out a label beside a switch in a full-width row. The switch is fully controlled by the
 * caller, which passes checked and must update it from onCheckedChange; the label goes through
 * HtmlText so links inside it can trigger the given items.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.domain.Link

@Composable
fun ToggleRow(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    checked: Boolean,
    items: List<Pair<Link, () -> Unit>>? = null,
    onCheckedChange: ((Boolean) -> Unit),
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The weight lets the label take the width left over after the switch, so long text wraps
        // instead of pushing the switch out.
        HtmlText(
            modifier = Modifier.weight(1f),
            text = stringResource(titleRes),
            items = items,
            style = MaterialTheme.typography.bodySmall
        )
        Switch(
            modifier = Modifier.padding(start = 8.dp),
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = MaterialTheme.colorScheme.secondary)
        )
    }
}
