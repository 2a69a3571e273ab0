package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PullRefreshContent(
    val pullState: V.l_2) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // This is pinned top-centre at 36dp through the given BoxScope. The same pullState feeds
        // both V.f_2.b and the indicator.
        Surface(
            modifier = V.f_2.b(
                with(boxScope) { Modifier.align(Alignment.TopCenter) }.size(36.dp),
                pullState,
                60.dp
            ),
            content = PullRefreshIndicator(boxScope, pullState)
        )
    }
}
