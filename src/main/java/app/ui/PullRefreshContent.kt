/*
 * Draws the pull-to-refresh indicator as a 36dp surface at the top of a Box, holding a
 * PullRefreshIndicator spinner. pullToRefreshIndicator sizes and moves the surface. The class is a
 * composable function of BoxScope, so it can be passed as box content.
 */
package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefreshIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
class PullRefreshContent(
    val pullState: PullToRefreshState) : @Composable (BoxScope) -> Unit {
    /**
     * The refreshing flag is passed as false, with a 60dp threshold. A new PullRefreshIndicator is
     * built on each composition from the same scope and state.
     */
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // This is pinned top-centre at 36dp through the given BoxScope. The same pullState feeds
        // both pullToRefreshIndicator and the indicator.
        Surface(
            modifier = with(boxScope) { Modifier.align(Alignment.TopCenter) }.size(36.dp).pullToRefreshIndicator(
                pullState,
                false,
                60.dp
            ),
            content = { PullRefreshIndicator(boxScope, pullState)() }
        )
    }
}
