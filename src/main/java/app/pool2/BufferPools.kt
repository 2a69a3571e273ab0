package app.pool2

/**
 * Shared object pools.
 */
internal object BufferPools {

    /**
     * Pool of 4 KB byte arrays.
     */
    val handlebar = ByteArrayPool()

    class ByteArrayPool : LockFreePool<ByteArray>() {
        // Every pooled array is 4096 bytes; recycled arrays are not cleared.
        override fun create(): ByteArray {
            return ByteArray(4096)
        }
    }
}
