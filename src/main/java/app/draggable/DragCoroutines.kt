package app.draggable

import coroutines.CoroutineUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import scopestate.CoroutineScopeState
import scopestate.StateFinal
import scopestate.StateMachine

object DragCoroutines {
  /** Waits in the final stage until no child of this state is active any more. */
  @JvmStatic
  suspend fun CoroutineScopeState.runFinalStage() {
    // Reads the current children first, so an already idle state returns without waiting.
    var children = currentChildren().children
    while (children.any { it.active }) {
      children = awaitChildren(StateFinal.Final).children
    }
  }

  @JvmStatic
  suspend fun runLockedSession(
    stateMachine: StateMachine,
    session: suspend CoroutineScopeState.() -> Unit,
  ) {
    val context = coroutineContext
    stateMachine.withStateScope {
      // Repeats the session while the calling coroutine is active; a cancellation
      // is rethrown only once that coroutine is no longer active.
      while (CoroutineUtils.isActive(context)) {
        try {
          session()
          runFinalStage()
        } catch (e: CancellationException) {
          if (!CoroutineUtils.isActive(context)) throw e
          // On a cancellation while the caller is still active, the remaining children are drained
          // and the loop runs the session again.
          runFinalStage()
        }
      }
    }
  }
}
