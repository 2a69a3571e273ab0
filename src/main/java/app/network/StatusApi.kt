package app.network

import com.adyen.checkout.components.core.internal.data.model.StatusRequest
import com.adyen.checkout.components.core.internal.data.model.StatusResponse

/**
 * StatusApi handles communication with the Adyen Payment Initiation service.
 *
 * Responsibilities:
 *  - Sends status check requests.
 *  - Encodes outgoing JSON payloads and decodes JSON responses.
 *  - Passes the token along with the request.
 *
 * @property client The [ApiClient] instance to execute HTTP requests.
 */
class StatusApi(
    private val client: ApiClient,
) {
    /**
     * Performs a status check with Adyen.
     *
     * @param token The token sent with the request.
     * @param request The payload [StatusRequest] describing what to check.
     * @return A [StatusResponse] containing payment status information.
     */
    suspend fun fetchStatus(
        token: String,
        request: StatusRequest,
    ): StatusResponse =
        HttpRequests.post(
            client,
            "services/PaymentInitiation/v1/status",
            request,
            StatusRequest.SERIALIZER,
            StatusResponse.SERIALIZER,
            mapOf("token" to token),
        )
}
