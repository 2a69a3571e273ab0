package logout

import app.logout.LogoutState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The logout's task on the screen's state: [LogoutState.finishLogout]. Takes its completion as a compiled suspend lambda does. */
class LogoutTask(private val state: LogoutState, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.finishLogout()
}
