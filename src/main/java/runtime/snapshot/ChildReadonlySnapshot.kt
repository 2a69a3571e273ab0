/*
 * A read-only snapshot that takes its id, invalid set and read-only flag from its parent, or from
 * the current global snapshot when it has no parent. It adds its own merged read observer and has
 * no write observer. Disposing it marks it disposed and, when it is transparent, also disposes the
 * parent. Every nested snapshot wraps a new read-only snapshot of parentOrGlobal with the merged
 * observer.
 */
package runtime.snapshot

import com.google.gson.internal.u_2
import platform.Stamps

internal class ChildReadonlySnapshot(
    val parent: ReadonlySnapshot?,
    readObserver: ((Any?) -> Unit)?,
    val isTransparent: Boolean
) : ReadonlySnapshot(0, SnapshotIdSet.EMPTY) {
  /**
   * Merged once at construction, with false as the third argument. With no parent, the global
   * snapshot's read observer is used.
   */
  override val readObserver: ((Any?) -> Unit)? =
      mergeReadObservers(readObserver, parent?.readObserver
                ?: currentGlobalSnapshot.get().readObserver, false)
  val creationStamp: Long = Stamps.current()

  override fun dispose() {
    disposed = true
    if (isTransparent) {
      parent?.dispose()
    }
  }

  override val id: Int get() = parentOrGlobal.id

  override val invalid: SnapshotIdSet get() = parentOrGlobal.invalid

  override val isReadonly: Boolean get() = parentOrGlobal.isReadonly

  /**
   * This snapshot has no write observer.
   */
  override val writeObserver: ((Any?) -> Unit)?
    get() = null

  override fun applyNested() { u_2.c() }

  override fun applyInvalid() { u_2.c() }

  /**
   * Advancing and modification records pass straight through to parentOrGlobal.
   */
  override fun advance() { parentOrGlobal.advance() }

  override fun recordModified(state: StateObject) { parentOrGlobal.recordModified(state) }

  internal val parentOrGlobal: ReadonlySnapshot
    get() = parent ?: currentGlobalSnapshot.get()

  override fun takeNestedSnapshot(readObserver: ((Any?) -> Unit)?): ReadonlySnapshot {
    val newReadObserver = mergeReadObservers(readObserver, this.readObserver, true)
    return mergedReadonlySnapshot(
        parentOrGlobal.takeNestedSnapshot(null),
        newReadObserver,
        true
    )
  }
}
