package app.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holds the API client used for the public key request together with the IO dispatcher.
 */
class KeyApiClient(
    val client: ApiClient,
) {
    /**
     * Public so that callers such as PublicKeyFetcher can switch to it with withContext.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
