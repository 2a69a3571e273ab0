/*
 * Draws the placeholder shown behind the station list, and only while that list is empty; with any
 * stations present it emits nothing.
 */
package app.stations

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R

@Composable
fun BoxScope.PullRefreshComposable(state: StationsViewModel.UiState) {

    if (state.stations.isEmpty()) {
        // An empty list while a refresh is running gets a centered message with a small filter
        // icon pinned to the Box's bottom-end corner.
        if (state.isRefreshing) {
            Box(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(2131099751))
                    .align(Alignment.Center)
            ) {
                Text(
                    stringResource(2131887239),
                    style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
                )
                // The icon is decorative, so contentDescription is null and accessibility services
                // skip it.
                Image(
                    painter = painterResource(R.drawable.ic_fluent_filter_24_regular),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(16.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        } else {
            // Empty with no refresh in progress shows the nothing_found string centered instead.
            Text(
                text = stringResource(R.string.nothing_found),
                modifier = Modifier
                    .padding(horizontal = dimensionResource(2131099751))
                    .align(Alignment.Center),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
