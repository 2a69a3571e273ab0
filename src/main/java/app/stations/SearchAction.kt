package app.stations

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The station list's search field: each text filters the list; the clear button (null) also closes the keyboard. */
class SearchAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val fragment: StationsFragment
) : (String?) -> Unit {

    override fun invoke(query: String?) {
        if (query == null) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
        fragment.getViewModel().setQuery(query.orEmpty())
    }
}
