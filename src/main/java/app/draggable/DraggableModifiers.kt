// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.draggable

import androidx.compose.foundation.gestures.DraggableElement
import androidx.compose.ui.Modifier
import coroutines.LaunchScope
import interaction.InteractionHandle
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Holds the two shared no-op lambdas and the function that builds the draggable modifier element.
 */
object DraggableModifiers {
  /**
   * Passed as the fifth argument to every DraggableElement that draggable builds, whatever the
   * caller supplies.
   */
  @JvmField
  val defaultLambda = DragNoOpLambda(null)

  @JvmField
  val noOpSuspendLambda = NoOpSuspendLambda(null)

  /**
   * Adds a [DraggableElement] to [modifier]. Each set bit of [defaults] (4, 8, 0x10, 0x80)
   * replaces the matching argument with its default value.
   */
  @JvmStatic
  fun draggable(
      modifier: Modifier,
      handler: DragHandler,
      enabled: Boolean,
      interactionSource: InteractionHandle?,
      reverseDirection: Boolean,
      function: Function3<*, *, *, *>,
      startDragImmediately: Boolean,
      defaults: Int,
  ): Modifier {
    // Each flag is tested on its own bit. For example, defaults = 0x14 (4 or 0x10) forces enabled
    // to true and reverseDirection to false, while the interaction source and startDragImmediately
    // keep the caller's values.
    val resolvedEnabled = if ((defaults and 4) != 0) true else enabled
    val resolvedSource = if ((defaults and 8) != 0) null else interactionSource
    val resolvedReverse = if ((defaults and 0x10) != 0) false else reverseDirection
    val resolvedStart = if ((defaults and 0x80) != 0) false else startDragImmediately
    // The element is appended after the existing modifier chain, so earlier modifiers keep their
    // order.
    return modifier.then(
        DraggableElement(
            handler,
            resolvedEnabled,
            resolvedSource,
            resolvedReverse,
            defaultLambda,
            function,
            resolvedStart,
        )
    )
  }

  /** Suspend lambda that ignores its arguments and returns at once. */
  class NoOpSuspendLambda(completion: Continuation<Any?>?) :
      SuspendLambda(3, completion), Function3<LaunchScope, Float, Continuation<Any?>, Any?> {
    override fun invoke(
        scope: LaunchScope,
        value: Float,
        cont: Continuation<Any?>,
    ): Any? {
      // Builds a fresh instance bound to the caller's continuation and runs it at once, so the
      // call finishes without suspending.
      return NoOpSuspendLambda(cont).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
      // Rethrows a failure carried by the resumed result; otherwise the lambda completes with
      // Unit.
      result.getOrThrow()
      return Unit
    }
  }
}
