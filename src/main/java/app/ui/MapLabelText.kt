/*
 * Shows the label stored for the item's id in small body text.
 */
package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun MapLabelText(item: DisplayableItem, labels: MutableState<Map<Int, String>>) {
    // Reads labels.value during composition, so changes to the map recompose this text; an id with
    // no entry shows an empty string.
    Text(
        text = labels.value[item.id] ?: "",
        style = MaterialTheme.typography.bodySmall
    )
}
