/*
 * Draws the spinner inside the pull-to-refresh surface, centred through the enclosing BoxScope,
 * with its color taken from the shared PullToRefreshState.
 */
package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
class PullRefreshIndicator(
    val boxScope: BoxScope,
    val pullState: PullToRefreshState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The color test is strict: distanceFraction 0.5 gives peach, 1.2 gives primary, and
        // exactly 1 still gives peach. The 6dp padding insets the spinner from the surface edge.
        CircularProgressIndicator(
            modifier = with(boxScope) { Modifier.align(Alignment.Center) }
                .padding(6.dp),
            // Past the refresh threshold the spinner switches to the primary color
            color = if (pullState.distanceFraction > 1f) MaterialTheme.colorScheme.primary else colorResource(R.color.peach),
            strokeWidth = 3.dp
        )
    }
}
