/*
 * Renders one SearchResultItem per search result, and a null list renders nothing. Each row's
 * click action wraps onItemSelected in HideAndInvokeAction together with the keyboard controller,
 * focus manager and query callback.
 */
package app.map.callbacks

import app.domain.MarkersType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

@Composable
internal fun DropdownSuggestionsContent(
    items: List<PlaceSearchResult>?,
    resultsHolder: MarkersType,
    fieldState: SoftwareKeyboardController?,
    expandedState: FocusManager,
    onQueryChanged: (String) -> Unit,
    onItemSelected: (PlaceSearchResult) -> Unit,
) {
    items?.forEach { item ->
        val onItemClick = remember(fieldState, expandedState, onQueryChanged, onItemSelected, item) {
            HideAndInvokeAction(onItemSelected, item, fieldState, expandedState, onQueryChanged)
        }
        SearchResultItem(item, resultsHolder, onItemClick)
    }
}
