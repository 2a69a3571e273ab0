/*
 * Loads the customer's alerts with a parameterless GET and parses the reply into ResponseBody,
 * which holds the alerts as a list.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.AlertApiModel
import io.ktor.http.HttpMethod

object CustomerAlertsRequest {

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest<ResponseBody>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerAlerts,
                responseClass = ResponseBody::class
        ).send()
    }

    /**
     * Wrapper for the reply; its customerAlerts field becomes a list of AlertApiModel items, and
     * an empty array gives an empty list.
     */
    data class ResponseBody(val customerAlerts: List<AlertApiModel>)
}
