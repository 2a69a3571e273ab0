package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.domain.Link

/**
 * A checkbox with its label beside it. The label may be HTML; its links run the actions given in
 * linkSequence.
 */
@Composable
fun CheckboxRow(
    @StringRes label: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    linkSequence: List<Pair<Link, () -> Unit>>? = null,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        HtmlText(stringResource(label), items = linkSequence, style = MaterialTheme.typography.bodySmall)
    }
}
