/*
 * Fetches all stations with a GET that has no body, sent to the Stations endpoint.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.StationApiModel
import io.ktor.http.HttpMethod

object StationsRequest {

    suspend fun send() =
        MiddlewareRequest(
            HttpMethod.Get,
            MiddlewareApiEndpoint.Stations,
            ResponseBody::class
        ).send()

    /**
     * The top-level stations array in the reply maps onto this list.
     */
    data class ResponseBody(val stations: List<StationApiModel>)
}
