/*
 * Wraps a lazy item list in a Material 3 pull-to-refresh container. A remembered pull state and
 * coroutine scope are combined with onPull into the refresh action. The same pull state drives the
 * indicator composable, while the list and the optional extra box content go through
 * PullRefreshContent2.
 */
package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshList(
    items: List<Any?>,
    itemContent: @Composable (Any?) -> Unit,
    onPull: () -> Unit,
    content: (@Composable BoxScope.() -> Unit)?
) {
    val refreshPullState = rememberPullToRefreshState()
    val coroutineScope = rememberCoroutineScope()
    // Recreated only when onPull, the scope or the pull state changes, so the container is not
    // handed a new callback on every recomposition.
    val pullToRefreshContent = remember(onPull, coroutineScope, refreshPullState) {
        LaunchAction(onPull, coroutineScope, refreshPullState)
    }
    // isRefreshing is fixed at false here, so the container's refreshing flag never changes with
    // the action's work.
    PullToRefreshBox(
        isRefreshing = false,
        onRefresh = pullToRefreshContent,
        state = refreshPullState,
        contentAlignment = Alignment.Center,
        indicator = { PullRefreshContent(refreshPullState)(this) },
        content = { PullRefreshContent2(items, itemContent, content) }
    )
}
