/*
 * Its write observer fans out to the registered apply observers. Nested snapshots come from
 * takeNewSnapshot, with ids drawn from nextSnapshotId under the sync lock. Disposing releases the
 * pinned id once and sets id to -1, so repeated calls do nothing. advance moves the global state
 * forward, and reading mutationState throws.
 */
package runtime.snapshot

import com.google.gson.internal.u_2

/**
 * The global snapshot.
 */
internal class GlobalMutableSnapshot(
    id: Int,
    invalid: SnapshotIdSet
) : Snapshot(
    id, invalid,
    readObserver = null,
    writeObserver = synchronized(sync) {
      // A single apply observer is used directly, otherwise all of them are called in turn.
      val list = applyObservers
      /**
       * With exactly one apply observer, that observer is used as is, without a wrapping lambda.
       */
      list.singleOrNull() ?: { value: Any? ->
        val size = list.size
        for (i in 0 until size) {
          list[i](value)
        }
      }
    }) {

  override fun dispose() {
    synchronized(sync) {
      if (id >= 0) {
        releasePinnedSnapshot(id)
        id = -1
      }
    }
  }

  override fun applyNested() { u_2.c() }

  override fun applyInvalid() { u_2.c() }

  override fun advance() { advanceGlobalState() }

  override fun takeNestedMutableSnapshot(
      readObserver: ((Any?) -> Unit)?,
      writeObserver: ((Any?) -> Unit)?
  ): Snapshot {
    return takeNewSnapshot(
        SnapshotCreator { invalid: SnapshotIdSet ->
          val id = synchronized(sync) { nextSnapshotId++ }
          Snapshot(id, invalid, readObserver, writeObserver)
        }
    ) as Snapshot
  }

  override fun takeNestedSnapshot(readObserver: ((Any?) -> Unit)?): ReadonlySnapshot =
      takeNewSnapshot(
          SnapshotCreator { invalid: SnapshotIdSet ->
            val id = synchronized(sync) { nextSnapshotId++ }
            SimpleReadonlySnapshot(id, invalid, readObserver)
          }
      ) as ReadonlySnapshot
  override val mutationState: MutationState
    get() = error("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot")
}
