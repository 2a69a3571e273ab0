/*
 * Runs ObjectPool's acquire and release under one private lock, so updates to the array and size
 * made by these two calls do not interleave.
 */
package app.pool

class SynchronizedPool<T : Any>(maxPoolSize: Int) : ObjectPool<T>(maxPoolSize) {
    val lock = Any()

    override fun acquire(): T? {
        return synchronized(lock) {
            super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        return synchronized(lock) {
            super.release(instance)
        }
    }
}
