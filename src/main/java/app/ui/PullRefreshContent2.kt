/*
 * Fills the box with a scrolling list of the items, each rendered by content, and then composes
 * the optional pullContent inside the same box.
 */
package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BoxScope.PullRefreshContent2(
    items: List<Any?>,
    content: @Composable (Any?) -> Unit,
    pullContent: (@Composable BoxScope.() -> Unit)?
) {
    // The 16 dp top padding keeps the first row clear of the top edge of the box.
    LazyColumn(modifier = Modifier.fillMaxSize().padding(top = 16.dp)) {
        LazyColumnItems(items, content)
    }
    // Composed after the list, so the Box draws it on top of the list.
    pullContent?.invoke(this)
}
