/*
 * Activates a card by POSTing its RFID number to the middleware; the decoded reply carries only an
 * id.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest

object ActivateCardRequest {
    /**
     * The caller's RequestBody is passed through unchanged as the POST body.
     */
    suspend fun send(data: RequestBody): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.AccessModeActivate,
            responseClass = ResponseBody::class,
            body = data
        ).send()
    }

    data class ResponseBody(
        val id: Int
    )

    data class RequestBody(
        val rfidNumber: String
    )
}
