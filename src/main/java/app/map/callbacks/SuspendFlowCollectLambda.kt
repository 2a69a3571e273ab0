/*
 * Suspend callback that moves the given bottom sheet state to its partially expanded position when
 * run in a coroutine.
 */
package app.map.callbacks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SuspendFlowCollectLambda(private val flow: SheetState) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is never used; invoke only delegates to flow.partialExpand().
     */
    override suspend fun invoke(scope: CoroutineScope) {
        flow.partialExpand()
    }
}
