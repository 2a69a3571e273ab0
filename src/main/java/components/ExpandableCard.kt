/*
 * Draws a full-width card whose title row is always shown, with the caller's header at the end of
 * the row. The body is composed only while expanded is true, so the caller holds the expanded
 * state and changes it.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A card titled [titleRes] with [header] at the end of its title row; its [content] shows while [expanded]. */
@Composable
fun ExpandableCard(
    titleRes: Int,
    header: @Composable () -> Unit,
    expanded: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The row's padding sets the title's inset, and the centring lines up a header taller than
        // the text with the title.
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the title all the width the header leaves, which pushes the header
            // to the row's end.
            Text(stringResource(titleRes), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            header()
        }
        // When expanded is false the content is not composed at all, so any state that content
        // remembers is lost on collapse.
        if (expanded) {
            // The 16 dp padding sets the body apart from the card's edges.
            Column(Modifier.fillMaxWidth().padding(16.dp), content = content)
        }
    }
}
