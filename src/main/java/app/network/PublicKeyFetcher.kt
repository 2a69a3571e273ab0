package app.network

import com.adyen.checkout.components.core.internal.data.model.PublicKeyResponse
import kotlinx.coroutines.withContext

/**
 * PublicKeyFetcher performs a GET request to Adyen's clientKeys endpoint
 * to retrieve the public key for the given client key.
 *
 * It uses a [KeyApiClient] to send the request and parse the response.
 *
 * Example:
 * Endpoint: GET /v1/clientKeys/{clientKey}
 */
class PublicKeyFetcher(
    private val api: KeyApiClient,
    private val clientKey: String,
) {
    /**
     * Fetches the public key response from the server on the client's dispatcher.
     *
     * @return a deserialized [PublicKeyResponse] object.
     */
    suspend fun fetch(): PublicKeyResponse =
        withContext(api.dispatcher) {
            // This runs inside withContext(api.dispatcher), so the request happens on the IO
            // dispatcher rather than in the caller's context. The client key becomes the last path
            // segment; for example, key abc gives v1/clientKeys/abc.
            HttpRequests.get(
                api.client,
                "v1/clientKeys/$clientKey",
                PublicKeyResponse.SERIALIZER,
                emptyMap(),
            )
        }
}
