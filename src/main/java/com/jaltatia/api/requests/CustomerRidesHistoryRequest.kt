/*
 * Loads the customer's ride history with a parameterless GET and returns the rides as basic ride
 * models inside ResponseBody.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RideBasicApiModel
import io.ktor.http.HttpMethod

object CustomerRidesHistoryRequest {

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest<ResponseBody>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerRidesHistory,
                responseClass = ResponseBody::class
        ).send()
    }

    /**
     * Wrapper whose rides field must match the reply for the list to be filled in.
     */
    data class ResponseBody(val rides: List<RideBasicApiModel>)
}
