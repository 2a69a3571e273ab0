/*
 * Sets a new PIN with a PUT whose body wraps the PIN string, and decodes the reply as
 * EmptyApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.EmptyApiModel
import com.jaltatia.api.generic.MiddlewareRequest

object ChangePinRequest {
    /**
     * The PIN travels as a String, so leading zeros survive, and no format check happens here.
     */
    suspend fun send(newPin: String): Response<EmptyApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Put,
            endpoint = MiddlewareApiEndpoint.AccessModeChangePin,
            responseClass = EmptyApiModel::class,
            body = RequestBody(newPin)
        ).send()
    }

    data class RequestBody(
        val pinCode: String
    )
}
