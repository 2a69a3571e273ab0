/*
 * Fills an ExposedDropdownMenuBox with a search field that acts as the menu's editable anchor and
 * a menu that lists the matching results. The values captured at construction are rendered by
 * Content, which needs the box's scope because menuAnchor and ExposedDropdownMenu are members of
 * that scope. The query-change and dismiss handlers are remembered objects built from the keyboard
 * controller, the focus manager and the query callback.
 */
package app.map.callbacks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.domain.MarkersType
import app.ui.SearchBar

/**
 * Content of the search dropdown box: the [SearchBar] anchored to the menu and
 * the dropdown menu that lists the matching results.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SearchDropdownContent(
    private val query: String,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val onQueryChange: (String) -> Unit,
    private val results: List<PlaceSearchResult>?,
    private val markersType: MarkersType,
    private val onResultClick: (PlaceSearchResult) -> Unit,
) {
    @Composable
    fun Content(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // PrimaryEditable marks the anchor as a text field, so the menu can open while the
            // field keeps focus and input; the true argument enables the anchor.
            val searchBarModifier = Modifier.menuAnchor(MenuAnchorType.PrimaryEditable, true)
            // Keyed on its three inputs, the handler is rebuilt only when one of them changes;
            // otherwise SearchBar gets the same instance on each recomposition.
            val onQueryChangeResult = remember(keyboardController, focusManager, onQueryChange) {
                StringResultHandler(keyboardController, onQueryChange, focusManager)
            }
            SearchBar(searchBarModifier, query, 2131886791, onQueryChangeResult)
            // A null list and an empty list both close the menu.
            val hasResults = !results.isNullOrEmpty()
            val onClearResults = remember(keyboardController, focusManager, onQueryChange) {
                HideDialogAction(keyboardController, onQueryChange, focusManager)
            }
            ExposedDropdownMenu(
                expanded = hasResults,
                onDismissRequest = onClearResults,
            ) {
                DropdownSuggestionsContent(
                    results,
                    markersType,
                    keyboardController,
                    focusManager,
                    onQueryChange,
                    onResultClick,
                )
            }
        }
    }
}
