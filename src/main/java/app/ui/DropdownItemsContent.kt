package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Menu content that emits one dropdown entry per option.
 */
class DropdownItemsContent(
    @JvmField val options: MutableState<List<DisplayableItem>>,
    @JvmField val onItemSelected: (DisplayableItem) -> Unit,
    @JvmField val labels: MutableState<Map<Int, String>>,
    @JvmField val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    /**
     * Draws one dropdown entry per option, each with its own click action.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
            // Entries follow the order of the current list, so any sorting must already be done.
            for (item in options.value) {
                val onSelected = onItemSelected
                // The click action is rebuilt only when the callback or the item changes.
                val onClickAction = remember(onSelected, item) { ResetAndInvokeAction(onSelected, item, expanded) }
                DropdownMenuItem(
                    text = { MapLabelText(item, labels) },
                    onClick = onClickAction
                )
            }
    }
}
