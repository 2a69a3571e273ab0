/*
 * Keeps the current input source in snapshot state and exposes its integer type through the
 * provider interface.
 */
package app.input

import snapshot.AccessModeStateViewModel
import snapshot.SnapshotState
import snapshot.StateEqualityPolicy

class InputSourceHolder(initial: InputSource) : InputSourceProvider {
  override fun getSource(): Int {
    return (source.value as InputSource).type
  }

  @JvmField
  val source: AccessModeStateViewModel = SnapshotState.stateOf(initial, StateEqualityPolicy.DEFAULT)
}
