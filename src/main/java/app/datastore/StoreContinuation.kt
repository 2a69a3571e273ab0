@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datastore

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the suspended state of [PreferenceStore.edit] between resumptions.
 */
class StoreContinuation<T : Any>(
    val owner: PreferenceStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Kept so the resumed edit() can read the outcome of the call it was waiting on.
        this.result = result
        // The sign bit tells edit() that it is being resumed rather than called fresh.
        this.label = label or Int.MIN_VALUE
        // Re-enters edit() with this continuation so it carries on from the step recorded in
        // label.
        return owner.edit(null, null, this)
    }
}
