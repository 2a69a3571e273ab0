/*
 * Fetches the element at index and renders it with the supplied composable.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.LazyItemContent(items: List<Any?>, itemContent: @Composable (Any?) -> Unit, index: Int) {
    val item = items[index]
    itemContent.invoke(item)
}
