package app.ui

import kotlinx.coroutines.CoroutineScope

class RefreshSuspendLambda(val refreshHandler: V.l_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused. This only delegates to refreshHandler.a().
        refreshHandler.a()
    }
}
