package app.viewmodel

import androidx.lifecycle.ViewModel
import app.domain.ErrorType
import app.domain.Response
import app.login.ErrorEvent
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

    /**
     * Runs [send] through [request] and gives its data; an expired session asks [appViewModel] for
     * the login screen and gives null, any other failure calls [onError] and gives null.
     */
    suspend fun <T : Any> load(appViewModel: AppViewModel, onError: () -> Unit, send: suspend () -> Response<T>): T? {
        val response = request(send)
        if (response.errorType == ErrorType.Credentials) appViewModel.emit(ErrorEvent.UnauthorizedError)
        else if (response.hasError() || response.data == null) onError()
        return response.data.takeIf { !response.hasError() }
    }

    suspend fun <T> execute(block: suspend () -> T): T = request(block)

    suspend fun <T> runRequest(block: suspend () -> T): T = request(block)

    suspend fun <T> withAccessModeFilter(block: suspend () -> T): T = request(block)

    suspend fun <T> executeRequest(block: suspend () -> T): T = request(block)

    suspend fun <T> withAccessRefresh(block: suspend () -> T): T = request(block)
}
