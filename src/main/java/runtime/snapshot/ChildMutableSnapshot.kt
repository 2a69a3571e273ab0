/*
 * A snapshot that hands almost everything to its parent, or to the current global snapshot when it
 * has no parent, and adds its own merged read and write observers. Its id, invalid set, modified
 * set, write count, read-only flag and mutation state are all read from parentOrGlobal. The
 * setters for id, invalid and modified, like applyNested and applyInvalid, call u_2.c() and store
 * nothing. Nested snapshots merge the caller's observers with this one's.
 */
package runtime.snapshot

import collection.StateSet
import com.google.gson.internal.u_2
import platform.Stamps

internal class ChildMutableSnapshot(
    val parent: Snapshot?,
    readObserver: ((Any?) -> Unit)?,
    writeObserver: ((Any?) -> Unit)?,
    val isTransparent: Boolean,
    val disposesParent: Boolean
) : Snapshot(
    id = 0,
    invalid = SnapshotIdSet.EMPTY,
    mergeReadObservers(readObserver, parent?.ownReadObserver
        ?: currentGlobalSnapshot.get().readObserver,
        isTransparent),
    mergeWriteObservers(writeObserver, parent?.writeObserver
        ?: currentGlobalSnapshot.get().writeObserver)) {
  /**
   * These start as the observers merged in the constructor, and readObserver, writeObserver and
   * ownReadObserver return them.
   */
  var currentReadObserver: ((Any?) -> Unit)? = super.readObserver
  var currentWriteObserver: ((Any?) -> Unit)? = super.writeObserver
  val creationStamp: Long = Stamps.current()

  override var modified: StateSet<StateObject>?
    get() = parentOrGlobal.modified
    set(value) { u_2.c() }

  override fun takeNestedMutableSnapshot(
      readObserver: ((Any?) -> Unit)?,
      writeObserver: ((Any?) -> Unit)?
  ): Snapshot {
    val mergedReadObserver = mergeReadObservers(readObserver, currentReadObserver, true)
    val mergedWriteObserver = mergeWriteObservers(writeObserver, currentWriteObserver)
    return if (!isTransparent) {
      // When not transparent, it takes a real nested snapshot of parentOrGlobal that carries only
      // the write observer. It wraps that snapshot in a new child with disposesParent true, so
      // disposing the wrapper also disposes the nested snapshot.
      val nested = parentOrGlobal.takeNestedMutableSnapshot(null, mergedWriteObserver)
      ChildMutableSnapshot(nested, mergedReadObserver, mergedWriteObserver, false, true)
    } else parentOrGlobal.takeNestedMutableSnapshot(mergedReadObserver, mergedWriteObserver)
  }

  val parentOrGlobal: Snapshot
    get() = parent ?: currentGlobalSnapshot.get()

  override fun dispose() {
    disposed = true
    // Only a child built with disposesParent forwards disposal, and any other child leaves its
    // parent live.
    if (disposesParent) {
      parent?.dispose()
    }
  }

  override var id: Int
    get() = parentOrGlobal.id
    set(value) { u_2.c() }

  override var invalid: SnapshotIdSet
    get() = parentOrGlobal.invalid
    set(value) { u_2.c() }

  override val readObserver: ((Any?) -> Unit)?
    get() = currentReadObserver

  override val isReadonly: Boolean get() = parentOrGlobal.isReadonly

  override var writeCount: Int
    get() = parentOrGlobal.writeCount
    set(value) { parentOrGlobal.writeCount = value }

  override val writeObserver: ((Any?) -> Unit)?
    get() = currentWriteObserver

  override fun applyNested() { u_2.c() }

  override fun applyInvalid() { u_2.c() }

  override fun advance() { parentOrGlobal.advance() }

  override fun recordModified(state: StateObject) { parentOrGlobal.recordModified(state) }

  override fun takeNestedSnapshot(readObserver: ((Any?) -> Unit)?): ReadonlySnapshot {
    val mergedReadObserver = mergeReadObservers(readObserver, currentReadObserver, true)
    return if (!isTransparent) {
      // As with mutable nesting, a non-transparent child wraps a fresh read-only snapshot of its
      // parent with the merged read observer.
      mergedReadonlySnapshot(parentOrGlobal.takeNestedSnapshot(null), mergedReadObserver, true)
    } else parentOrGlobal.takeNestedSnapshot(mergedReadObserver)
  }

  override val mutationState: MutationState
    get() = parentOrGlobal.mutationState

  override val ownReadObserver: ((Any?) -> Unit)?
    get() = currentReadObserver
}
