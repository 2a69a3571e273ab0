// ContinuationImpl and Result.value are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.draggable

import androidx.compose.foundation.gestures.b_2
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for suspending calls to [b_2.K1] made for [draggableState].
 */
class DragContinuation(@JvmField val draggableState: b_2, completion: ContinuationImpl?) :
    ContinuationImpl(completion) {
  @JvmField var owner: b_2? = null
  @JvmField var result: Any? = null
  @JvmField var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    // Sets the sign bit on label before re-entering K1 with this continuation; the low bits still
    // hold the saved step.
    label = label or Int.MIN_VALUE
    return b_2.K1(draggableState, this)
  }
}
