/*
 * On each resume, stores the result, sets the sign bit of stateFlags, reruns
 * ViewViewGroup_Provider.execute with itself, and reports COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.state

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation : ContinuationImpl {
    /**
     * The no-argument constructor always throws NullPointerException, so a completion must be
     * supplied.
     */
    constructor() : super(null) {
        throw NullPointerException()
    }

    constructor(completion: Continuation<Any?>?) : super(completion)

    var resultValue: Any? = null
    var stateFlags = 0

    override fun invokeSuspend(result: Any?): Any? {
        resultValue = result
        stateFlags = stateFlags or Int.MIN_VALUE

        ViewViewGroup_Provider.execute(null, null, null, this)
        return COROUTINE_SUSPENDED
    }
}
