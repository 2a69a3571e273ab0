/*
 * Lays out the stations screen as one full-size column: a shadowed header holding the search bar,
 * a segmented row of three filter options, and a pull-to-refresh list of stations. Every user
 * action is routed back into the fragment, either through SearchAction or through lambdas that
 * call its onAction and onRefresh. Each callback is wrapped in remember, keyed on the objects it
 * captures. Recomposition then hands the same instance to the child composables until one of those
 * keys changes.
 */
package app.stations

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.R
import app.domain.Station
import app.ui.components.BottomShadowPath
import app.ui.PullToRefreshList
import app.ui.SearchBar
import app.ui.SegmentedChoice

@Composable
fun BoxScope.FabMenuComposable(
    fragment: StationsFragment,
    state: StationsViewModel.UiState,
    context: Context,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    menuExpanded: MutableState<Boolean>
) {

    Column(modifier = Modifier.fillMaxSize()) {

        // Clips the header so that its shadow is only drawn below it
        val shadowClip = remember { BottomShadowPath() }

        Box(
            modifier = Modifier
                .clip(GenericShape(shadowClip))
                .shadow(8.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary)
                .padding(horizontal = dimensionResource(2131099751), vertical = 8.dp)
        ) {
            val onSearch =
                remember(keyboardController, focusManager, fragment) {
                    SearchAction(keyboardController, focusManager, fragment)
                }

            SearchBar(query = state.query, placeholder = 2131887241, onQueryChange = onSearch)
        }

        val buttonTexts =
            listOf(
                R.string.filter_favorites_only,
                R.string.favorites_first,
                R.string.clear_filter
            )

        // Whatever Int SegmentedChoice reports is forwarded unchanged to fragment.onAction.
        val onChoice = remember(fragment) { { choice: Int -> fragment.onAction(choice) } }

        SegmentedChoice(buttonTexts, onChoice)

        // menuExpanded is captured but is not a remember key, so the state object seen when the
        // lambda was built is the one passed on refresh.
        val onRefresh = remember(context, fragment) { { fragment.onRefresh(context, menuExpanded) } }

        PullToRefreshList(
            state.stations,
            { station -> StationItemComposable(fragment, station as Station) },
            onRefresh,
            { PullRefreshComposable(state) }
        )
    }
}
