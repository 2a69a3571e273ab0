/*
 * Fetches the customer's last ride with a GET and parses the reply directly into RideApiModel.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RideApiModel
import io.ktor.http.HttpMethod

object CustomerRidesLastRequest {

    suspend fun send(): Response<RideApiModel> {
        // The query sends includeCancelled with the string value "1", which comes from
        // 1.toString().
        return MiddlewareRequest<RideApiModel>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerRidesLast,
                responseClass = RideApiModel::class,
                query = listOf("includeCancelled" to 1.toString())
        ).send()
    }
}
