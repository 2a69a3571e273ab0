/*
 * Zero-argument callback that passes the current selected index to onSelected, and throws when
 * that index is null.
 */
package app.subscription

import androidx.compose.runtime.State

class IndexInvoker(
    private val selectedIndex: State<Int?>,
    private val onSelected: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelected(selectedIndex.value!!)
    }
}
