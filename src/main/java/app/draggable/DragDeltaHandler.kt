package app.draggable

/**
 * Suspending handler that receives a [DragVelocity] together with a float delta.
 */
interface DragDeltaHandler {
  /**
   * Suspends while handling; the untyped result is left to the caller.
   */
  suspend fun handle(velocity: DragVelocity, delta: Float): Any?
}
