package app.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import app.memory.MemoryCache
import okhttp3.OkHttpClient

/**
 * Holds the app's [OkHttpClient] and an in-memory cache.
 *
 * [memoryCache] is sized from the device memory class: 20% of it, or 15% on
 * low-RAM devices, in bytes.
 */
class AppCaches {

    @JvmField
    var client: Cloneable? = null

    @JvmField
    var memoryCache: Any? = null

    constructor(context: Context) {
        client = OkHttpClient()
        memoryCache = MemoryCache(memoryCacheMaxSizeBytes(context))
    }

    /**
     * Leaves client and memoryCache null.
     */
    constructor()

    /**
     * Worked example: a low-RAM device with memory class 128 gets 0.15 × 128 × 1024 × 1024 =
     * 20132659.2, truncated to 20132659 bytes.
     */
    private fun memoryCacheMaxSizeBytes(context: Context): Int {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val percentage = if (activityManager.isLowRamDevice) LOW_MEMORY_PERCENTAGE else PERCENTAGE
            // The large-heap manifest flag switches the base to largeMemoryClass, so the cache
            // scales with the heap the app actually gets.
            val isLargeHeapEnabled = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
            val memoryClass = if (isLargeHeapEnabled) {
                activityManager.largeMemoryClass
            } else {
                activityManager.memoryClass
            }
            (percentage * memoryClass * 1024.0 * 1024.0).toInt()
        } catch (e: Exception) {
            // Fallback when the memory class can't be read.
            53687091
        }
    }

    private companion object {
        const val PERCENTAGE = 0.20
        const val LOW_MEMORY_PERCENTAGE = 0.15
    }
}
