/*
 * Asks for a duplicate card with a POST of an empty body to the AccessModeDuplicateCard endpoint.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.EmptyApiModel
import com.jaltatia.api.generic.MiddlewareRequest
import io.ktor.http.HttpMethod

object RequestDuplicateRequest {

    suspend fun send() =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.AccessModeDuplicateCard,
            ResponseBody::class,
            body = EmptyApiModel()
        ).send()

    /**
     * Holds the two integer ids the server returns: accessModeId and feeId.
     */
    data class ResponseBody(
        val accessModeId: Int,
        val feeId: Int
    )
}
