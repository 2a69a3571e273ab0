package app.map.callbacks

import T.O4_2
import kotlinx.coroutines.CoroutineScope

internal class SuspendFlowCollectLambda(private val flow: O4_2) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is never used; invoke only delegates to flow.b().
     */
    override suspend fun invoke(scope: CoroutineScope) {
        flow.b()
    }
}
