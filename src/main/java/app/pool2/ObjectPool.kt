package app.pool2

/**
 * Object pool that can be closed.
 */
interface ObjectPool<T> : AutoCloseable {
    /**
     * Recycles instance of the object back into the pool
     */
    fun recycle(instance: T)
}
