package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.AlertApiModel
import network.RequestMode

object CustomerAlertsRequest {

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest<ResponseBody>(
                mode = RequestMode.Standard,
                endpoint = MiddlewareApiEndpoint.CustomerAlerts,
                apiResponseKClass = ResponseBody::class
        ).send()
    }

    /**
     * Alerts are nested under customerAlerts, so callers unwrap them from this body, not from
     * Response directly.
     */
    data class ResponseBody(val customerAlerts: List<AlertApiModel>)
}
