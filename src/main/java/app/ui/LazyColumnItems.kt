/*
 * Adds one lazy row per element with no key given, so rows are identified by their position, and
 * renders each row through LazyItemContent.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

fun LazyListScope.LazyColumnItems(items: List<Any?>, itemContent: @Composable (Any?) -> Unit) {
    // Every row reports the same null content type, so any composed row can be reused for any
    // other row.
    items(items.size, null, ItemTypeLambda(ItemKeyLambda, items)) { index ->
        LazyItemContent(items, itemContent, index)
    }
}
