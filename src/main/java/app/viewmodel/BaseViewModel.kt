package app.viewmodel

import androidx.lifecycle.ViewModel
import java.util.UUID

/**
 * Base of the screen view models: each request run through [request] is tracked by an id, and the
 * screen shows its refresh indicator while at least one is pending.
 */
abstract class BaseViewModel : ViewModel() {

    protected val pendingRequests = mutableSetOf<String>()

    abstract fun setRefreshing(isRefreshing: Boolean)

    /**
     * Drops a pending request; the refresh indicator is hidden once none is left.
     */
    fun releaseRequest(id: String) {
        pendingRequests.remove(id)
        if (pendingRequests.isEmpty()) setRefreshing(false)
    }

    /**
     * Runs [block] with the refresh indicator shown, and releases it however the block ends.
     */
    suspend fun <T> request(block: suspend () -> T): T {
        val id = UUID.randomUUID().toString()
        pendingRequests.add(id)
        setRefreshing(true)
        try {
            return block()
        } finally {
            releaseRequest(id)
        }
    }

    suspend fun <T> execute(block: suspend () -> T): T = request(block)

    suspend fun <T> runRequest(block: suspend () -> T): T = request(block)
}
