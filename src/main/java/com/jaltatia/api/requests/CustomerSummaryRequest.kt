/*
 * Reads the customer summary with a GET that has no body or query, and decodes the reply into the
 * nested ResponseBody.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest

object CustomerSummaryRequest {

    /**
     * The decoded reply holds the ride count and the ride hours, both as whole numbers.
     */
    data class ResponseBody(val ridesCount: Int, val ridesHours: Int)

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.CustomerSummary,
            responseClass = ResponseBody::class
        ).send()
    }
}
