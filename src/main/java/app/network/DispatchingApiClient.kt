package app.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Wrapper that pairs the API client with the IO dispatcher.
 */
class DispatchingApiClient(
    private val client: ApiClient,
) {
    /**
     * The dispatcher is fixed to Dispatchers.IO and cannot be passed in through the constructor.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
