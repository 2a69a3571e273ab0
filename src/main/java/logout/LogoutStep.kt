package logout

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The logout's step that needs no state: push messaging no longer starts by itself for the user who left (the
 * login registers the device again). Takes its arity and completion as a compiled suspend lambda does.
 */
class LogoutStep(arity: Int, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FirebaseMessaging.getInstance().isAutoInitEnabled = false
    }
}
