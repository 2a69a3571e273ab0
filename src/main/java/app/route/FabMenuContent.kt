/*
 * Lays out the menu panel as a top-aligned column: a three-option segmented choice, a summary bar,
 * then either an empty-state message or the list of routes. All data comes from
 * RoutesViewModel.UiState. Drawing and actions are handed back to the RideHistoryScreen passed in,
 * whose SummaryBar and RideCard render the pieces. The listOnlyFavorites flag drives two choices:
 * it hides the summary bar and selects which empty message appears.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.SegmentedChoice
import app.ui.LabeledSurface

@Composable
internal fun BoxScope.FabMenuContent(
    fragment: RideHistoryScreen,
    uiState: RoutesViewModel.UiState
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val labels = listOf(2131887193, 2131887195, 2131887194)
        // remember keyed on fragment keeps one PeriodFilterAction per fragment instance, so
        // recomposition does not give SegmentedChoice a new handler each time.
        SegmentedChoice(
            items = labels,
            onClick = remember(fragment) { PeriodFilterAction(fragment) }
        )

        if (!uiState.listOnlyFavorites) {
            LabeledSurface(
                modifier = Modifier.padding(
                    start = dimensionResource(2131099751),
                    end = dimensionResource(2131099751),
                    bottom = 16.dp
                )
            ) {
                fragment.SummaryBar(uiState.routes)
            }
        }

        if (uiState.routes.isEmpty()) {
            // There are two empty messages: one string when the favourites filter is on, another
            // otherwise.
            val msgId = if (uiState.listOnlyFavorites) 2131887187 else 2131887188
            // weight(1f) takes the column's leftover height, and wrapContentHeight centres the
            // text vertically within it.
            Text(
                text = stringResource(msgId),
                modifier = Modifier
                    .padding(horizontal = dimensionResource(2131099751))
                    .fillMaxWidth()
                    .weight(1f)
                    .wrapContentHeight(),
                style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
            )
        } else {
            val routes = uiState.routes
            LazyColumn(modifier = Modifier.fillMaxSize().padding(bottom = 16.dp)) {
                // Each route yields a RideCard followed by a divider, in list order.
                items(routes) { route ->
                    fragment.RideCard(route)
                    HorizontalDivider()
                }
            }
        }
    }
}
