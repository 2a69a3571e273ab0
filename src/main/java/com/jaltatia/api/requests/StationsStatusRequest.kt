/*
 * Fetches the current status of the stations with a GET that has no body, sent to the
 * StationsStatus endpoint.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.StationStatusApiModel
import io.ktor.http.HttpMethod

object StationsStatusRequest {

    suspend fun send() =
        MiddlewareRequest(
            HttpMethod.Get,
            MiddlewareApiEndpoint.StationsStatus,
            ResponseBody::class
        ).send()

    /**
     * The reply's stationsStatus array is decoded into this list.
     */
    data class ResponseBody(val stationsStatus: List<StationStatusApiModel>)
}
