package app.pool2

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Lock-free implementation of the [ObjectPool].
 *
 * Recycled instances are kept in a fixed array of slots that are linked into a Treiber stack;
 * [pop] takes the most recently pushed one, or returns null when the pool is empty.
 * [create] makes a new instance for subclasses.
 */
internal abstract class LockFreePool<T : Any> : ObjectPool<T> {

    // Low 32 bits: index of the top slot (0 = empty); high 32 bits: change counter
    @Volatile
    private var top = 0L
    /**
     * Evaluates to 512; slot 0 stands for an empty stack, so arrays hold capacity + 1 entries.
     */
    private val capacity = Integer.highestOneBit((1 shl 9) - 1) shl 1
    /**
     * 23 here, so the hash's top 9 bits give 0..511 and the +1 in recycle maps to slots 1..512.
     */
    private val shift = Integer.numberOfLeadingZeros(capacity) + 1
    private val slots = AtomicReferenceArray<T?>(capacity + 1)
    private val next = IntArray(capacity + 1)

    abstract fun create(): T

    /**
     * Clears all cached instances.
     */
    override fun close() {
        // Popped instances are simply discarded.
        while (true) {
            pop() ?: break
        }
    }

    fun pop(): T? {
        // Treiber stack
        while (true) {
            val top = top
            val index = (top and ((1L shl 32) - 1)).toInt()
            if (index == 0) return null
            val cnt = (top shr 32) and 0xFFFFFFFFL
            // Bumping the counter makes the compare-and-set fail if the same index was popped and
            // pushed back meanwhile.
            val nextTop = (cnt + 1) shl 32 or (next[index].toLong())
            if (TOP_UPDATER.compareAndSet(this, top, nextTop)) return slots.getAndSet(index, null)
        }
    }

    override fun recycle(instance: T) {
        // randomize pool index for even load
        var index = ((System.identityHashCode(instance) * 0x9E3779B9.toInt()) ushr shift) + 1
        // At most 8 slots are tried, stepping down and wrapping from 1 to capacity; if all are
        // taken the instance is dropped.
        repeat(8) {
            // retry the same slot while it is free, move to the previous one once it is taken
            do {
                if (slots.compareAndSet(index, null, instance)) {
                    require(index > 0) { "index should be positive" }
                    while (true) {
                        val top = top
                        // The link is written before the compare-and-set publishes index, so a pop
                        // that sees this top reads it.
                        next[index] = (top and ((1L shl 32) - 1)).toInt()
                        val cnt = (top shr 32) and 0xFFFFFFFFL
                        val nextTop = (cnt + 1) shl 32 or index.toLong()
                        if (TOP_UPDATER.compareAndSet(this, top, nextTop)) return
                    }
                }
            } while (slots.get(index) == null)

            if (--index == 0) index = capacity
        }
    }

    companion object {
        private val TOP_UPDATER = AtomicLongFieldUpdater.newUpdater(
            LockFreePool::class.java, "top")
    }
}
