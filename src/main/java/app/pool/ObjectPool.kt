/*
 * A fixed-capacity stack of reusable instances: release pushes onto the top, and acquire pops the
 * most recently released instance, or returns null when the pool is empty.
 */
package app.pool

open class ObjectPool<T : Any>(maxPoolSize: Int) {
    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    val pool = arrayOfNulls<Any>(maxPoolSize)
    var size = 0

    open fun acquire(): T? {
        @Suppress("UNCHECKED_CAST")
        return if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = pool[lastPooledIndex] as T
            // Clearing the slot means the pool keeps no reference to an instance it has handed
            // out.
            pool[lastPooledIndex] = null
            size--
            instance
        } else {
            null
        }
    }

    open fun release(instance: T): Boolean {
        // The identity scan costs O(size) per release; releasing the same object twice throws
        // IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }
        // When the pool is full, the instance is not kept and false is returned.
        return if (size < pool.size) {
            pool[size] = instance
            size++
            true
        } else {
            false
        }
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
