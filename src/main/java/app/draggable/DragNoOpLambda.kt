// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.draggable

import coroutines.LaunchScope
import geometry.PackedPoint
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Suspend lambda that ignores its arguments and returns at once. */
class DragNoOpLambda(completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<LaunchScope, PackedPoint, Continuation<Any?>, Any?> {
  override fun invoke(
      scope: LaunchScope,
      point: PackedPoint,
      cont: Continuation<Any?>,
  ): Any? {
    // Builds a new instance bound to cont and runs it at once, so the call returns Unit without
    // suspending.
    return DragNoOpLambda(cont).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    result.getOrThrow()
    return Unit
  }
}
